/*
 * Declares a component that receives the trace and business interfaces and later releases them.
 */
package com.yy.dreamer.plugin.liveanchorapi

/**
 * 直播组件注入器。
 */
interface LiveComponentInjector {

    fun inject(traceApi: TraceApi, bizApi: BizApi)

    fun release()
}
