/*
 * Lets web pages register callbacks that fire whenever a UidListInfo event arrives on the event
 * bus. The constructor subscribes once, and each event is handled on the main thread for every
 * callback registered so far.
 */
package com.yy.mobile.plugin.fennero.ui.web

import app.channel.admin.UidListInfo

import com.yy.common.javascript.JsApiMethod

import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 *监听排麦列表数据更新
 */
class ListenerMicQueenUpdateMethod : JsApiMethod {

    private val callbacks = ArrayList<IApiModule.JsCallback>()

    init {
        EventBus.getDefault().observe(UidListInfo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onMicQueenUpdated, ::onError)
    }

    private fun onMicQueenUpdated(uidListInfo: UidListInfo) {
        Logger.info("ListenerMicQueenUpdateMethod", "UpdateMicQueue")
        val result = ResultData()
        result.code = 1
        // Only code 1 is sent, and nothing from uidListInfo reaches the page.
        callbacks.forEach {
            it?.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }
    }

    // 订阅出错时忽略
    private fun onError(e: Throwable) {

    }

    /**
     * Drops all registered callbacks, but the bus subscription stays active, so later events reach
     * nobody.
     */
    fun release(){
        callbacks.clear()
    }

    override fun getMethodName(): String {
        return "listenerMicQueenUpdate"
    }

    override fun getModuleName(): String {
        return "data"
    }

    /**
     * Each call adds its callback, so registering the same one twice makes it fire twice per
     * update.
     */
    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        if (callback != null) {
            callbacks.add(callback)
        }
        return JsonParser.toJson(result)
    }
}
