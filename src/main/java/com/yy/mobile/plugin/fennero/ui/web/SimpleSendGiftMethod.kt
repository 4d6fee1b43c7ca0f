/*
 * Handles the "sendGiftSimple" bridge call in the "data" module. It resolves the gift and receiver
 * for the current room's revenue type. For love rooms it posts a
 * ChannelLoveSendSingleGiftEventArgs; for voice rooms it rewrites the request and hands it to the
 * registered SendGiftApiMethod. Every failure sets code -1 with a message that is also toasted on
 * the main thread. This method never calls the callback itself, and only the voice-room path
 * passes it on to SendGiftApiMethod.
 */
package com.yy.mobile.plugin.fennero.ui.web

import com.yy.common.javascript.JsApiMethod
import ServiceLocator2.ServiceLocator
import app.channel.admin.ChannelLoveSendSingleGiftEventArgs
import app.gift.api.toRevenueType
import app.seat.RoomSeatManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.javascript.JsBridge
import com.yy.common.javascript.ResultData
import com.yy.common.javascript.apiModule.IApiModule
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import org.json.JSONObject

/**
 * 按房间类型送出单个礼物的JS桥接方法.
 */
class SimpleSendGiftMethod : JsApiMethod {
    companion object {
        private const val TAG = "SimpleSendGiftMethod"
    }

    override fun getMethodName(): String = "sendGiftSimple"

    override fun getModuleName(): String = "data"

    override fun invoke(param: String?, callback: IApiModule.Callback?): String {
        val resultData = ResultData()
        resultData.code = 0

        try {
            // A null param becomes "", which JSONObject rejects, so it ends in the catch with a
            // failure toast.
            val json = JSONObject(param ?: "")
            val giftId = json.optInt("propsId", 0)
            val isSupportCombo = json.optInt("isSupportCombo", 1)
            val receiveUidList = json.optString("receiveUidList", "")
            val ignoreGiftCheck = json.optBoolean("ignoreGiftCheck", false)
            var receiveUid = 0L
            // Only the first id of the list is used; an empty string or empty list leaves
            // receiveUid at 0, meaning no receiver was chosen.
            if (receiveUidList.isNotEmpty()) {
                val list = JsonParser.parseList(receiveUidList, Long::class.java)
                if (list.isNotEmpty()) {
                    receiveUid = (list.first() as Long)
                }
            }

            val roomType = ServiceLocator.get<ITemplateManager>(ITemplateManager::class.java).roomType
            val usedChannel = roomType.toRevenueType().usedChannel.toInt()
            val revenueType = roomType.toRevenueType()
            // The gift lookup is scoped to the room's used channel, and it yields null when no
            // revenue instance exists for this room type.
            val giftInfo = RevenueSdkInit.getInstance().getRevenue(roomType)?.giftService?.findGiftById(giftId, usedChannel)
            // ignoreGiftCheck lets an unknown gift through, in which case the love branch sends
            // gift type 0.
            if (giftInfo == null && !ignoreGiftCheck) {
                resultData.code = -1
                resultData.msg = "暂不支持该礼物，请稍后重试"
                Logger.e(TAG, "I can't find gift by id:$giftId with roomType:$roomType usedChannel:$usedChannel")
            } else {
                when (revenueType) {
                    RoomRevenueType.LOVE -> {
                        val count = json.optInt("count", 1)
                        // count defaults to 1, and isSupportCombo also defaults to 1 when the page
                        // omits them.
                        EventBus.getDefault().post(ChannelLoveSendSingleGiftEventArgs(giftInfo?.type ?: 0, giftId, isSupportCombo, count, receiveUid))
                    }

                    RoomRevenueType.VOICE_ROOM -> {
                        // 未指定收礼人时，从麦上用户中选取
                        var newReceiveUid: Long? = receiveUid
                        if (receiveUid == 0L) {
                            val roomSeatManager = DartsApi.getDartsNullable(RoomSeatManager::class.java)
                            // 优先取第一个麦上人
                            newReceiveUid = roomSeatManager?.seatUserIds?.firstOrNull {
                                it != 0L && LoginHelper.getUid() != it
                            }
                        }
                        if (receiveUid == 0L && (newReceiveUid == null || newReceiveUid == 0L)) {
                            resultData.code = -1
                            resultData.msg = "暂无可选收礼人，请稍后重试"
                            Logger.e(TAG, "seat user empty")
                        } else {
                            // receiveUidList becomes a one-element list string such as "[42]",
                            // replacing any longer list sent by the page.
                            json.put("receiveUidList", listOf(newReceiveUid).toString())
                            val sendGiftMethod = JsBridge.instance.apiMethods.find { it is SendGiftApiMethod }
                            // The delegate gets the original callback, so its own result reaches
                            // the page; its return value only signals whether a SendGiftApiMethod
                            // was found.
                            val invokedSendGift = sendGiftMethod?.invoke(json.toString(), callback)
                            // 触发送礼桥接
                            if (invokedSendGift == null) {
                                resultData.code = -1
                                resultData.msg = "送礼失败，请稍后重试"
                                Logger.e(TAG, "I can't find SendGiftApiMethod")
                            }
                        }
                    }

                    else -> {
                        resultData.code = -1
                        resultData.msg = "当前房间类型暂不支持，请升级版本后重试"
                        Logger.e(TAG, "房间类型：$roomType 暂不支持")
                    }
                }
            }

        } catch (e: Exception) {
            resultData.code = -1
            resultData.msg = "送礼失败，请稍后重试"
            Logger.e(TAG, "error:", e)
        }
        if (resultData.code != 0) {
            // 切主线程显示toast
            YYTaskExecutor.runOnMainThread {
                ToastUtil.show(resultData.msg)
            }
        }

        return JsonParser.toJson(resultData)
    }
}
