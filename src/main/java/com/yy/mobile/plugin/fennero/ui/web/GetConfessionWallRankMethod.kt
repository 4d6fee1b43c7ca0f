/*
 * Keeps the latest user-rank broadcast payload for web pages and opens the room rank page when a
 * broadcast arrives. The constructor subscribes through onEventBind. Each broadcast stores its
 * string in jsonData and, if an activity is current, opens ChannelUrlProvider.roomRankUrl in a web
 * dialog. That page can then call getConfessionWallRankData to read the stored payload, and
 * onEventUnBind drops the subscription by its key.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import app.userrank.UserRankBroadcastApi
import org.json.JSONObject

class GetConfessionWallRankMethod : JsApiMethod, EventCompat{

    private var broadcastKey: String? = null

    companion object{
        const val TAG = "GetConfessionWallRankMethod"
    }

    /**
     * Starts empty and is replaced by every broadcast, even when the broadcast carries null.
     */
    var jsonData: String? = ""

    init {
        onEventBind()
    }

    override fun getModuleName(): String {
        return "basicbiz"
    }

    override fun onEventBind() {
        Logger.info(TAG, "onEventBind")
        // The returned key is kept so that onEventUnBind can remove exactly this subscription.
        broadcastKey = SmartFlyper.get(UserRankBroadcastApi::class.java)
            .userRankBroadcast(object : BaseSubscriber<String>() {
                override fun onNext(t: String?) {
                    Logger.debug(TAG, "userRankBroadcast $t")
                    jsonData = t

                    GlobleActivityManager.getCurrentActivity()?.let {
                        val url = ChannelUrlProvider.roomRankUrl
                        WebDialogHelper.open(it, url, null)
                    }

                }
            })
    }

    override fun onEventUnBind() {
        broadcastKey?.let {
            SmartFlyper.broadcast().removeBroadCast(it)
        }
    }

    override fun getMethodName(): String {
        return "getConfessionWallRankData"
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String? {
        Logger.info(TAG, "invoke... ")

        callback?.invokeCallback("'$jsonData'")
        // The callback gets the raw payload in single quotes, while the return value is a JSON
        // string literal built by JSONObject.quote.
        return JSONObject.quote(jsonData)
    }

}
