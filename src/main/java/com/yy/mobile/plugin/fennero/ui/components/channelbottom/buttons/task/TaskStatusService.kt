package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri

import io.reactivex.Observable

/**
 * Declares the task-status protocol calls as annotated methods. One is a typed query answered as
 * an Observable of String; the other registers a broadcast that delivers results to a
 * BaseSubscriber.
 */
interface TaskStatusService {

    /**
     * TaskStatusServiceImpl sets these same appId, max, req and rsp values by hand.
     */
    @SmartUri(appId = 1, max = 6188, req = 2024, rsp = 2025)
    fun queryTaskStatus(@SmartParam("type") type: Int): Observable<String>

    @AlleLia(appId = 1, max = 6188, min = 561)
    fun onTaskStatusBroadcast(result: BaseSubscriber<String>): String
}
