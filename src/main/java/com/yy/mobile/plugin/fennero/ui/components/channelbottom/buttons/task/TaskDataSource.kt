/*
 * Wraps a TaskCenterDataSource built from a PendantApi. onCreate builds and attaches it, onDestroy
 * detaches it, and the other calls forward to it and do nothing before onCreate.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import test.dreamer.mobile.pendantview.PendantApi
import test.dreamer.mobile.pendantview.PendantData

class TaskDataSource<T : PendantData> {
    private var presenter: TaskCenterDataSource<T>? = null

    fun insertTaskCenter(priority: Int = 0) {
        presenter?.insertTaskCenter(priority)
    }

    fun onCreate(pendantApi: PendantApi<T>) {
        // Each onCreate replaces the held instance without detaching the previous one.
        presenter = TaskCenterDataSource(pendantApi)
        presenter?.onAttach()
    }

    fun onDestroy() {
        presenter?.onDetach()
    }

    fun updateView(view: ChannelTaskPendantItem) {
        presenter?.updateTask(view)
    }
}
