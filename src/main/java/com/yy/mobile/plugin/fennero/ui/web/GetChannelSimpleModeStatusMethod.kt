/*
 * Tells a web page whether channel simple mode is on, as "1" or "0", through both the callback and
 * the return value. FeatureSwitch is read separately for each, with no quote wrapping.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import config.FeatureSwitch

class GetChannelSimpleModeStatusMethod : JsApiMethod {
    override fun getMethodName(): String {
        return "getChannelSimpleModeStatus"
    }

    override fun getModuleName(): String {
        return "data"
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        callback?.invokeCallback(if (FeatureSwitch.isChannelSimpleMode()) "1" else "0")
        return if (FeatureSwitch.isChannelSimpleMode()) "1" else "0"
    }
}
