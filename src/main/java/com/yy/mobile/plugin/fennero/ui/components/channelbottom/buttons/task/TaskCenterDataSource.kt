/*
 * Publishes the task-center entry as a pendant item through a PendantApi, as a TaskCenterPresenter
 * subclass. insertTaskCenter records the position and inserts the item, adding the task status
 * only if data has already arrived. handleData stores each new Data and updates the item with the
 * last recorded position. Both calls build items with the same ID, title, url and priority.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

import test.dreamer.mobile.pendantview.PendantApi
import test.dreamer.mobile.pendantview.PendantItem
import test.dreamer.mobile.pendantview.PendantData

/**
 * @Description: 挂件View展示
 */

class TaskCenterDataSource<T : PendantData>(private val pendantApi: PendantApi<T>) :
    TaskCenterPresenter() {
    /**
     * Holds the latest data from handleData, so that a later insertTaskCenter can include its
     * status.
     */
    private var taskData: Data? = null
    /**
     * Set by insertTaskCenter and reused by handleData. If handleData runs first, its update
     * carries position 0.
     */
    private var position: Int = 0

    companion object {
        /**
         * Shared by insert and update so that both name the same pendant item.
         */
        private const val ID = "20"
    }

    override fun onDetach() {
        LogInjectManager.info("Inject_TaskCenterDataAdapter", arrayOf<Any?>("onDetach"))
        super.onDetach()
    }

    /**
     * Stores the data before updating, so a later insert sees it. Here extra always holds
     * task_status.
     */
    override fun handleData(data: Data) {
        LogInjectManager.info("Inject_TaskCenterDataAdapter", arrayOf<Any?>("handleData", data))
        Logger.info("TaskDataSource", "#taskcenter# handleData:$data")
        taskData = data
        pendantApi.update(
            PendantItem(
                id = ID,
                title = "任务中心",
                url = "zhuiwan://playcenter/item?entryId=20&from=pendant",
                position = position,
                priority = 99,
                extra = mapOf(
                    "task_status" to data.status
                )
            )
        )
    }

    /**
     * For example, with no data yet the item is inserted with extra = null. After handleData with
     * status s, extra becomes {task_status: s}.
     */
    fun insertTaskCenter(position: Int) {
        LogInjectManager.info("Inject_TaskCenterDataAdapter", arrayOf<Any?>("insertTaskCenter", position))
        Logger.info("TaskDataSource", "#taskcenter# insertTaskCenter:$taskData")
        this.position = position
        pendantApi.insert(
            PendantItem(
                id = ID,
                title = "任务中心",
                url = "zhuiwan://playcenter/item?entryId=20&from=pendant",
                position = position,
                priority = 99,
                extra = taskData?.let {
                    mapOf(
                        "task_status" to it.status
                    )
                }
            )
        )
    }


}
