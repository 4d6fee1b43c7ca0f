/*
 * Gives web pages the uids of users currently speaking, copied from
 * AudioDeviceApi.micInSpeakerList into a CurrentSpeakingUserList. The result is sent as JSON
 * through the callback in single quotes and as the return value.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.common.javascript.JsApiMethod
import audio.AudioDeviceApi
import com.yy.mobile.util.json.JsonParser

class GetCurrentSpeakingListMethod : JsApiMethod {
    override fun getMethodName(): String {
        return "currentSpeakUserList"
    }

    override fun getModuleName(): String {
        return "data"
    }

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        val data = CurrentSpeakingUserList()
        // If AudioDeviceApi or its speaker list is missing, an empty list is sent instead of null.
        val uidList = arrayListOf<Long>()
        DartsApi.getDartsNullable(AudioDeviceApi::class.java)?.micInSpeakerList?.let {
            uidList.addAll(it)
        }
        data.uidList = uidList
        callback?.invokeCallback("'" + JsonParser.toJson(data) + "'")
        return JsonParser.toJson(data)
    }
}
