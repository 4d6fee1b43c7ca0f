/*
 * Lets web pages register callbacks that fire whenever a MicSpeakerListEvent reaches the event
 * bus. The constructor subscribes once, and on the main thread each event triggers every callback
 * collected by invoke.
 */
package com.yy.mobile.plugin.fennero.ui.web

import micevent.MicSpeakerListEvent

import com.yy.common.javascript.JsApiMethod

import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 *监听发言列表更新
 */
class ListenerSpeakingListChangeMethod : JsApiMethod {

    private val callbacks = ArrayList<IApiModule.JsCallback>()

    init {
        EventBus.getDefault().observe(MicSpeakerListEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onSpeakingListChanged, ::onError)
    }

    private fun onSpeakingListChanged(event: MicSpeakerListEvent) {
        Logger.info("ListenerSpeakingListChangeMethod", "UpdateMicSpeakerList")
        val result = ResultData()
        result.code = 1
        // Pages only learn that the speaker list changed, through code 1, and the event's contents
        // are not forwarded.
        callbacks.forEach {
            it?.invokeCallback("'" + JsonParser.toJson(result) + "'")
        }
    }

    // 订阅出错时忽略
    private fun onError(e: Throwable) {

    }

    /**
     * Clearing the list does not end the bus subscription, so events after this call notify no
     * one.
     */
    fun release(){
        callbacks.clear()
    }

    override fun getMethodName(): String {
        return "listenerSpeakUserListUpdate"
    }

    override fun getModuleName(): String {
        return "data"
    }

    /**
     * The return value only confirms the call, and duplicates are kept, so one callback added
     * twice fires twice.
     */
    override fun invoke(param: String?, callback: IApiModule.JsCallback?): String {
        val result = ResultData()
        if (callback != null) {
            callbacks.add(callback)
        }
        return JsonParser.toJson(result)
    }
}
