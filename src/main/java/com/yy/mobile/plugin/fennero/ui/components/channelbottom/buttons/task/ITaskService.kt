/*
 * Declares the task service: one method takes a listener for pushed task-status broadcasts, and
 * the other queries status by type and returns the reply as an Observable.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import com.yy.core.yyp.smart.AnchorExperienceListener
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import io.reactivex.Observable

/**
 * 任务系统
 */
interface ITaskService {

    //监听任务的系统状态
    @AlleLia(appId = 1, max = 6188, min = 2025)
    fun onTaskStatusBroadcast(result: AnchorExperienceListener<String>): String

    /**
     * Its rsp value 2025 equals the broadcast annotation's min, and both use appId 1 and max 6188.
     */
    @SmartUri(appId = 1, max = 6188, req = 2024, rsp = 2025) //请求
    fun queryTaskStatus(@SmartParam("type") type: Int): Observable<String>
}
