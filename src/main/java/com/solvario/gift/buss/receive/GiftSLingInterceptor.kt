/*
 * Turns single and multiple gift broadcasts for the current channel into SlingData entries, one
 * per receiver, posted together on EventBus as a SlingBatch. The request is always passed on
 * unchanged. interceptChain first skips skill-card gifts. processSLingGift then chooses by
 * broadcast type and checks the channel. parseAndSendEvent drops gifts whose desc sets
 * forbidDefaultStream to "true", resolves the sender's seat and builds the list.
 */
package com.solvario.gift.buss.receive

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.CCSendGiftExpand
import com.solvario.gift.buss.bean.SendGiftExpandHolder
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger
import app.gift.interceptor.GiftInterceptor
import ServiceLocator2.ServiceLocator
import gift.receive.chain.ReceiveGiftInterceptor
import app.channel.room.RoomController
import app.lantaren.seat.SeatBussProcess
import app.sling.SlingBatch
import app.sling.SlingData
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * Function: 玩法拦截器
 *
 * 1 拦截玩法礼物
 * 2 不拦截技能卡
 */
class GiftSLingInterceptor : ReceiveGiftInterceptor {
    /**
     * Uses the runtime class's simple name as the log tag.
     */
    private val tag = this::class.java.simpleName

    override fun type(): GiftRecvInterceptorType {
        LogInjectManager.info("Inject_CCSLingGiftInterceptor", arrayOf<Any?>("type"))
        return GiftRecvInterceptorType.DATA
    }

    override fun release() {
        LogInjectManager.info("Inject_CCSLingGiftInterceptor", arrayOf<Any?>("release"))
    }

    override fun intercept(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCSLingGiftInterceptor", arrayOf<Any?>("intercept", chain))

        return interceptChain(chain)
    }

    private fun interceptChain(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()

        // A request that is not a SendGiftExpandHolder, or has no expand, counts as not a skill
        // card and is processed.
        val isSkillCard = (request as? SendGiftExpandHolder)?.getExpand()?.isSkillCard() ?: false

        //过滤掉技能卡
        val isNeedShowSling = !isSkillCard
        if (isNeedShowSling) {
            processSLingGift(request)
        }


        // Forwarded whether or not a batch was posted; this interceptor never stops the chain.
        return chain.process(request)
    }

    private fun processSLingGift(request: BaseReceiveGiftRequest) {
        LogInjectManager.info("Inject_CCSLingGiftInterceptor", arrayOf<Any?>("onProcessSLing", request))
        // topSid and subSid are read here only for the warning logs below.
        val topSid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()
        val subSid = ServiceLocator.get(RoomController::class.java).getRoomSubSid()


        // Only single and multiple broadcasts are handled; any other request type is ignored
        // without logging.
        when (request) {
            is CCReceiveSingleGiftBrod -> {
                Logger.info(tag, "ReceiveSingleGiftBrod expand: " + request.event.broInfo.expend)

                val sendGiftExpand = request.getExpand()
                if (sendGiftExpand?.isInCurrentChannel() == true) {
                    // true marks a single broadcast, and that flag is carried into the SlingBatch.
                    parseAndSendEvent(true, sendGiftExpand, request.event.broInfo.giftInfo)
                } else {
                    Logger.warn(tag, "ReceiveSingleGiftBrod  is not current channel $topSid $subSid")
                }
            }
            is CCReceiveMultipleGiftBrod -> {
                Logger.info(tag, "ReceiveMultipleGiftBrod expand:" + request.event.multiGiftInfo.expend)

                val sendGiftExpand = request.getExpand()
                if (sendGiftExpand?.isInCurrentChannel() == true) {
                    parseAndSendEvent(false, sendGiftExpand, request.event.multiGiftInfo.giftInfo)
                } else {
                    Logger.warn(tag, "ReceiveSingleGiftBrod is not current channel $topSid $subSid")
                }
            }
            else -> {}
        }
    }

    private fun parseAndSendEvent(
        isSingle: Boolean,
        sendGiftExpand: CCSendGiftExpand,
        giftInfo: GiftInfo
    ) {
        LogInjectManager.info(
            "Inject_CCSLingGiftInterceptor",
            arrayOf<Any?>("parseAndSendEvent", isSingle, sendGiftExpand, giftInfo)
        )
        // A gift flagged forbidDefaultStream produces no batch at all.
        if (isForbidDefaultStream(giftInfo)) return

        // The icon URL is a plain concatenation of the prefix and staticIcon, with no separator
        // added.
        val url = giftInfo.urlPrefix + giftInfo.staticIcon
        val list = ArrayList<SlingData>()
        // Builds one entry per receiver; an empty receivers list leads to no event.
        for (receiver in sendGiftExpand.receivers) {

            // The callers reach this method only after this same check has passed.
            if (sendGiftExpand.isInCurrentChannel()) {
                // 送礼位置为-2时按uid查麦位，查不到用-1
                var sendMinSeat = sendGiftExpand.sendPos
                // For example, a sendPos of 5 is used as given, while -2 with a seat order of 3
                // becomes 3. If the seat service is missing or the lookup chain yields null, the
                // position becomes -1.
                if (sendMinSeat == -2) {
                    var sendUid = sendGiftExpand.sendUid
                    val seatService = SeatBussProcess.getSeatImp()
                    sendMinSeat = seatService?.getSeatOrder(sendUid) ?: -1
                }
                val sLingData = SlingData(
                    sendGiftExpand.sendUid,
                    sendMinSeat,
                    receiver.targetUid,
                    receiver.targetPos,
                    giftInfo.propsId,
                    url,
                    sendGiftExpand.topSid,
                    sendGiftExpand.subSid
                )
                list.add(sLingData)
            }
        }

        // The batch is posted only when at least one entry was built.
        if (list.isNotEmpty()) {
            Logger.info(tag, "parseAndSendEvent called list.size :${list.size}")
            EventBus.getDefault().post(SlingBatch(isSingle, list))
        }
    }

    /**
     * Public check: only the exact string "true" under forbidDefaultStream returns true. A missing
     * key defaults to "false", and a null giftInfo or desc also gives false.
     */
    fun isForbidDefaultStream(giftInfo: GiftInfo?): Boolean {
        LogInjectManager.info("Inject_CCSLingGiftInterceptor", arrayOf<Any?>("isForbidDefaultStream", giftInfo))
        return "true" == giftInfo?.desc?.optString("forbidDefaultStream", "false")
    }
}
