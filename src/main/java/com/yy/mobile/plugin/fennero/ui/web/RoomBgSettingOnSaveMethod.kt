/*
 * Handles the "saveBackground" bridge call. It parses the chosen background's id and type from the
 * page and, when both are usable, posts RoomBackgroundPerViewEventArgs(false) and asks
 * LantaRenService to change the background. The ResultData reports only whether parsing succeeded,
 * not the outcome of the service request.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundPerViewEventArgs
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import java.net.URLDecoder
import org.json.JSONObject

class RoomBgSettingOnSaveMethod : JsApiMethod {
    private val logTag = "RGSOnSave"
    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        val resultData = ResultData()
        resultData.code = 0
        resultData.msg = ""
        Logger.d(logTag, "onChoose params=$param")
        if (StringUtils2.isEmpty(param)) {
            resultData.code = -1
            resultData.msg = "解析param参数出错"
            callback?.invokeCallback(JsonParser.toJson(resultData))
            return JsonParser.toJson(resultData)
        }

        try {
            val jsonSave = JSONObject(param!!)

            // 这里获取到的是转码之后的id 背景图片url 名字 type
            val url = jsonSave.optString("url", "")
            // The url and name are used only in the log below, yet an invalid % sequence in the
            // url still throws and turns the reply into code -1.
            val mSelectUrl = if (url.length > 0) {
                URLDecoder.decode(url, "UTF-8")
            } else {
                url
            }
            // The defaults -1 and 0 fail the check below, so absent fields skip the request.
            val mSelectId = jsonSave.optInt("backgroundId", -1)
            val mSelectType = jsonSave.optInt("type", 0)
            var mSelectName = jsonSave.optString("name", "")
            Logger.d(
                logTag, "save mSelectId:" +mSelectId + ", mSelectType:" +mSelectType
                    + ", name:" + mSelectName + ", url:" + mSelectUrl
            )
            // For example, backgroundId 3 with type 2 sends a request, while type 0 or a negative
            // id skips it silently and the reply still says code 0.
            if (mSelectId >= 0 && mSelectType > 0) {
                EventBus.getDefault().post(RoomBackgroundPerViewEventArgs(false))
                ServiceLocator.get(LantaRenService::class.java)
                    .reqChangeLantaRenBackground(mSelectId.toLong(), mSelectType)
            }
        } catch (e: Exception) {
            resultData.code = -1
            resultData.msg = "解析param参数出错"
        }

        val resultString = JsonParser.toJson(resultData)
        callback?.invokeCallback(resultString)
        return resultString
    }

    override fun getMethodName(): String = "saveBackground"

    override fun getModuleName(): String = "ui"
}
