/*
 * Handles the "selectBackground" bridge call. It reads a chosen background from the page's JSON
 * and broadcasts it through EventBus; when no url is given, it restores the room's default
 * background from the cached room details instead. Each outcome posts a
 * RoomBackgroundPerViewEventArgs before a RoomBackgroundChangeEventArgs. The same serialized
 * ResultData is then logged, passed to the callback and returned.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundPerViewEventArgs
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import java.net.URLDecoder
import org.json.JSONObject

/**
 * 房间背景设置页选择背景的JS桥接方法
 * */
class RoomBgSettingOnChooseMethod : JsApiMethod {
    private val logTag = "RGSOnChoose"
    override fun invoke(param: String?, callback: IApiModule.Callback?):String{
        val resultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        Logger.d(logTag, "onChoose params=$param")
        // Empty input fails fast with code -1, and the callback gets the plain JSON, not quoted.
        if(StringUtils2.isEmpty(param)) {
            resultData.code = -1
            resultData.msg = "解析param参数出错"
            callback?.invokeCallback(JsonParser.toJson(resultData))
            return JsonParser.toJson(resultData)
        }

        try {
            // Malformed JSON throws here and ends in the catch below, which reports code -1
            // instead of letting the exception escape the bridge.
            val jsonChoose = JSONObject(param!!)

            val selectedUrl = jsonChoose.optString("url", "")
            var bgZeroSeatActiveUrl = jsonChoose.optString("bgZeroSeatActiveUrl", "")
            // 空说明是重置背景
            if (StringUtils2.isEmpty(selectedUrl)) {
                resultData.msg = "重置背景成功"

                // 重新从roombg信息中获取默认背景
                val defaultUrl = ServiceLocator.get(RoomController::class.java).getCachedRoomDetailInfo()?.roomBg?.appUrl ?: ""
                // Each missing level of the cached detail falls back to "", so a room with no
                // cached info resets to empty urls.
                val defaultBgZeroSeatActiveUrl = ServiceLocator.get(RoomController::class.java).getCachedRoomDetailInfo()?.roomBg?.bgZeroseatActiveUrl ?: ""
                // Only the reset path updates RoomBackgroundHelper; the chosen-background path
                // below relies on the events alone.
                RoomBackgroundHelper.getInstance()
                    .setRoomBackground(defaultUrl)
                // 这里通知界面显示
                EventBus.getDefault().post(RoomBackgroundPerViewEventArgs(false))
                // 通知底层切换背景
                EventBus.getDefault().post(RoomBackgroundChangeEventArgs(defaultUrl, defaultBgZeroSeatActiveUrl))
            } else {
                // 这里获取到的是转码之后的url
                resultData.msg = "保存背景成功"
                var decodedUrl = selectedUrl
                var decodedBgZeroSeatActiveUrl = bgZeroSeatActiveUrl
                if (decodedUrl.isNotEmpty()) {
                    decodedUrl = URLDecoder.decode(selectedUrl, "UTF-8")
                }
                if (decodedBgZeroSeatActiveUrl.isNotEmpty()) {
                    decodedBgZeroSeatActiveUrl = URLDecoder.decode(bgZeroSeatActiveUrl, "UTF-8")
                }
                Logger.d(logTag, "decodedBgZeroSeatActiveUrl=$decodedBgZeroSeatActiveUrl")
                // 这里通知界面显示
                EventBus.getDefault().post(RoomBackgroundPerViewEventArgs(true))
                // 通知底层切换背景
                EventBus.getDefault().post(RoomBackgroundChangeEventArgs(decodedUrl, decodedBgZeroSeatActiveUrl))
            }
        } catch (e: Exception) {
            resultData.code = -1
            resultData.msg = "解析param参数出错"
        }

        // Every path that gets past the empty check reaches here, so the callback and the return
        // value carry the same string.
        val resultString = JsonParser.toJson(resultData)
        Logger.d(logTag, "onChoose callback result=$resultString")
        callback?.invokeCallback(resultString)
        return resultString
    }

    override fun getMethodName(): String = "selectBackground"

    override fun getModuleName(): String = "ui"
}
