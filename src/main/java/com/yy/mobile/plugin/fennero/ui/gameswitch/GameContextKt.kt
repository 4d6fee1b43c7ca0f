/*
 * Extension functions that derive a request context value from the current time and the request's
 * uri, logging each call first.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.nano.EntityProto
import com.yy.mobile.nano.NanoGameReports

 fun NanoGameReports.SwitchRequest.generateSwitchContext():Long{
    LogInjectManager.info("Inject_PlayCenterProtocolKt", arrayOf<Any?>("generateContext", this))
    // Adds uri times one million to the current milliseconds, e.g. uri 3 at time T gives T +
    // 3,000,000; two calls within the same millisecond with the same uri return equal values.
    return System.currentTimeMillis()+this.uri*1000000L
}

 fun EntityProto.GameSettingsRequest.generateRedPointContext():Long{
    LogInjectManager.info("Inject_PlayCenterProtocolKt", arrayOf<Any?>("generateContext", this))
    return System.currentTimeMillis()+this.uri*1000000L
}
