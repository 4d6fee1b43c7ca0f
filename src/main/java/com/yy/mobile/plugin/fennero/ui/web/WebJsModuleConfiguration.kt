/*
 * Registers and unregisters a "data" module JS bridge call that returns the room owner uid from
 * the room controller service, or an empty string when it is unavailable. registerJs builds a new
 * method instance and keeps it in a field, which unRegisterJs later passes to JsBridge.unregister.
 */
package com.yy.mobile.plugin.fennero.ui.web

import ServiceLocator2.ServiceLocator
import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.common.javascript.JsApiMethod

/**
 * @Desc Web JsBridge依赖基础模块介入
 */
class WebJsModuleConfiguration {

    private var compereUidJsMethod: CompereUidJsMethod? = null


    companion object {
        private const val TAG = "WebJsModuleConfiguration"
    }

    /**
     * 注册模块依赖
     */
    fun registerJs() {
        Logger.info(TAG, "registerJs")
        // Each call overwrites the field with a new instance, so unRegisterJs only reaches the one
        // stored last.
        compereUidJsMethod = CompereUidJsMethod().also {
            JsBridge.register(it)
        }
    }

    /**
     * 反注册模块依赖
     */
    fun unRegisterJs() {
        Logger.info(TAG, "unRegisterJs")
        compereUidJsMethod?.let {
            JsBridge.unregister(it)
        }
    }

    class CompereUidJsMethod : JsApiMethod {

        override fun getMethodName(): String = "getCompereUid"

        override fun getModuleName() = "data"

        override fun invoke(param: String?, callback: IApiModule.Callback?): String {
            Logger.info(TAG, "invoke getCompereUid")
            // Falls back to an empty string when either the service or its uid is null.
            val compereUid = ServiceLocator.getService<RoomModule.RoomController>(RoomModule.RoomController::class.java)?.getRoomOwUid() ?: ""
            Logger.info(TAG, "invoke getCompereUid :$compereUid")
            // The callback gets the uid JSON-encoded, while the return value is the plain string.
            callback?.invokeCallback(JsonParser.toJson(compereUid))
            return compereUid.toString()
        }
    }
}
