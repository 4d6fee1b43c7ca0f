/*
 * Data-side contract for the task-center side button, extending BaseGameApi. It exposes cached
 * config, data and progress state, each of which may be null. It also has a request trigger keyed
 * by type and a read and reset pair for an SVGA play flag.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import ServiceLocator2.BaseGameApi
import app.channel.taskcenter.TaskCenterProgressState
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.config.EntryConfig

/**
 * @Description: 任务中心侧边按钮数据请求层
 */
interface TaskButtonModel : BaseGameApi {
    fun getCacheConfig(): EntryConfig.Data?

    fun getCacheData(): Data?

    fun getCacheProgressState(): TaskCenterProgressState?

    /**
     * 请求配置和可能的运营数据
     */
    fun requestTaskStatus(type: Int)

    fun getSvgaPlayStatus(): Boolean

    fun resetSvgaPlayStatus()
}
