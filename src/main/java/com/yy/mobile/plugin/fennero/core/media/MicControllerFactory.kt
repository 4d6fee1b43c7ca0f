/*
 * Declares how callers obtain a MicController with optional extra interceptors; the contract asks
 * for a new controller on every call.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor

interface MicControllerFactory {

    /**
     * @return 开麦组件，切记每次调用都是新的
     */
    fun create(interceptors: List<Interceptor> = listOf()): MicController

}
