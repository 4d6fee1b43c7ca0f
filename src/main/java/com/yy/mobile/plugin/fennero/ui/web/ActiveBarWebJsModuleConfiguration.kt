/*
 * Lets a web page ask through the JS bridge, under module "ui" and method "checkExpandstatus",
 * whether the active bar is expanded. The outer class holds a state lambda and passes it to the
 * nested JsApiMethod, which it creates in registerJs. unRegisterJs removes that same instance, so
 * nothing is unregistered unless registerJs ran first.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import com.yy.mobile.util.log.Logger
import org.json.JSONObject

class ActiveBarWebJsModuleConfiguration(private val activeBarExpandStateProvider: () -> Boolean) {

    companion object {
        private const val TAG = "ActiveBarWebJsModuleConfiguration"
    }

    class ActiveBarJsMethod(private val activeBarExpandStateProvider: () -> Boolean) :
        JsApiMethod {

        override fun getModuleName(): String {
            return "ui"
        }

        override fun getMethodName(): String {
            return "checkExpandstatus"
        }

        override fun invoke(param: String?, callback: IApiModule.Callback?): String {
            val code: Int
            // The lambda is read on every call: an expanded bar gives code 1 and a collapsed one
            // gives 2, while msg is always empty.
            if (activeBarExpandStateProvider()) {
                code = 1
            } else {
                code = 2
            }
            val json = JSONObject()
                .put("code", code)
                .put("msg", "")
                .toString()
            Logger.info(TAG, "invoke checkExpandstatus:$json")
            // The callback gets the JSON wrapped in single quotes, but the return value is the
            // bare JSON.
            callback?.invokeCallback("'$json'")
            return json
        }
    }

    private var jsMethod: ActiveBarJsMethod? = null

    fun registerJs() {
        Logger.info(TAG, "registerJs")
        // Each call builds a new instance and overwrites the field, so unRegisterJs only removes
        // the most recent registration.
        jsMethod = ActiveBarJsMethod(activeBarExpandStateProvider)
        JsBridge.register(jsMethod!!)
    }

    fun unRegisterJs() {
        Logger.info(TAG, "unRegisterJs")
        jsMethod?.let {
            JsBridge.unregister(it)
        }
    }

}
