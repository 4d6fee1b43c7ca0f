/*
 * Exposes a "ui" module JS bridge call that parses a JSON parameter into a seat order and a uid
 * and asks the room seat manager to invite that user up to the seat. Any exception from parsing or
 * inviting is only logged. The statistic event is reported either way, and the caller always gets
 * an empty ResultData serialized as JSON.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.common.javascript.JsApiMethod

class LantaRenInviteUserUpSeatMethod: JsApiMethod {

    override fun getMethodName(): String = "lantaRenInviteUserUpSeatMethod" // 邀请用户上麦

    override fun getModuleName() = "ui"

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        val resultD = ResultData()
        try {
            val seatParam = JsonParser.fromJson(param, LantaRenInviteUserUpSeatParam::class.java)
            DartsApi.getDartsNullable(app.seat.RoomSeatManager::class.java).inviteUpSeat(seatParam.seatOrder, seatParam.uid)
        } catch (e: Exception) {
            Logger.error("LantaRenInviteUserUpSeatMethod", "", e)
        }

        WellatoReporter.reportEvent("60138246")

        // The callback receives that JSON wrapped in single quotes, while the return value is the
        // bare JSON.
        callback?.invokeCallback("'" + JsonParser.toJson(resultD) + "'")
        return JsonParser.toJson(resultD)
    }
}
