/*
 * Turns the gift service's answer for one IM gift send into a SingleSendGiftResultEvent, imported
 * as OpenChatEvent, posted on the default EventBus. The wrapper given at construction supplies the
 * prop id and package flag for both outcomes.
 */
package com.yy.mobile.plugin.fennero.gift.send

import app.gift.event2.SingleSendGiftResultEvent as OpenChatEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCSendGiftRequestWrapper
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.YLog
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult

/**
 * Each sendSingleGift call creates its own instance, so the wrapper always belongs to that single
 * request.
 */
class ImSendGiftCallback(private val wrapper: CCSendGiftRequestWrapper) : IGiftRequestCallback<SendGiftResult> {

    private fun handleSuccess(result: SendGiftResult?) {
        LogInjectManager.info("Inject_ImSendGift\$sendSingleGift\$2", "onSuccess", result)
        YLog.info("ImSendGift", "sendSingleGift 送礼成功！")
        // The success event passes null for code and message, and carries the wrapper's
        // supportCombo and the raw result, which may be null.
        EventBus.getDefault().post(
            OpenChatEvent(
                false,
                true,
                null,
                null,
                wrapper.supportCombo,
                wrapper.isPackage,
                wrapper.propId,
                result
            )
        )
    }

    override fun onSuccess(result: SendGiftResult?) {
        LogInjectManager.info("Inject_ImSendGift\$sendSingleGift\$2", "onSuccess", result)
        handleSuccess(result)
    }

    override fun onFail(code: Int, failReason: GiftFailReason?) {
        LogInjectManager.info("Inject_ImSendGift\$sendSingleGift\$2", "onFail", code, failReason)
        YLog.error("ImSendGift", "sendSingleGift 送礼失败！ code = $code, failReason:$failReason")
        // The combo flag is forced to false on failure. A null failReason gives a null message and
        // log tag, while the code is always passed.
        val errorEvent = OpenChatEvent(
            false,
            false,
            code,
            failReason?.failedMsg,
            false,
            wrapper.isPackage,
            wrapper.propId,
            null,
            failReason?.logTag
        )
        EventBus.getDefault().post(errorEvent)
    }


}
