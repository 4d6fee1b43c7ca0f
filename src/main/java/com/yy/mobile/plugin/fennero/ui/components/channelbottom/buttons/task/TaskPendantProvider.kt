/*
 * Supplies pendant views for the task center. Each created view is a ChannelTaskPendantItem that
 * is registered with the shared TaskDataSource so it can receive updates. Each shown view is
 * rendered from its PendantItem through renderViewBy.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import android.content.Context
import android.view.ViewGroup

import com.yy.mobile.pendantview.provider.PendantViewProvider as PendantProvider

import test.dreamer.mobile.pendantview.PendantData
import test.dreamer.mobile.pendantview.PendantItem

open class TaskPendantProvider<T : PendantData>(context: Context, needLoadImmediately: Boolean, val dataSource : TaskDataSource<T>) : PendantProvider<ChannelTaskPendantItem>(context,needLoadImmediately) {
    override fun createView(container: ViewGroup, pendantItem: PendantItem) = createTaskItem(container, pendantItem)

    /**
     * Open so subclasses can build a different item. An override that skips dataSource.updateView
     * leaves the new view unregistered with the data source.
     */
    open fun createTaskItem(container: ViewGroup, pendantItem: PendantItem): ChannelTaskPendantItem  {
        return ChannelTaskPendantItem(container.context).apply {
            dataSource.updateView(this)
        }
    }

    /**
     * Called for each shown position, so rendering repeats whenever a view is shown again.
     */
    override fun onViewShown(position: Int, view: ChannelTaskPendantItem, pendantItem: PendantItem) {
        view.renderViewBy(pendantItem)
    }
}
