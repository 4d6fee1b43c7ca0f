/*
 * Keeps a string flag that forces a gift to be re-sent past the quota limit, and starts that
 * retry. retryEnforceSendQuotaLimit sets the flag to "true". It then either posts GiftRetryArgs on
 * EventBus or re-sends the combo parameters cached in CCComboStatusService through
 * GiftSendReceiveManager. consumeEnforceSendQuotaLimit only reads the flag, so it stays set until
 * clearEnforceSendQuotaLimit resets it.
 */
package com.solvario.gift.buss.send

import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.GiftSendReceiveManager
import com.solvario.gift.panel.combo.CCComboStatusService
import com.solvario.giftlib.core.error.QuotaLimitHandler
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import event.GiftRetryArgs

/**
 * 金币限额检测工具类
 *
 *
 */
@DartsRegister(dependent = QuotaLimitHandler::class)
class ObveToRetryDelegate : QuotaLimitHandler {
    companion object {
        private const val TAG = "ObveToRetryDelegate"
    }

    /**
     * 是否强制再发送限额
     */
    private var enforceSendQuotaLimit: String? = ""

    /**
     * 清除强制再发送限额
     *
     */
    override fun clearEnforceSendQuotaLimit() {
        LogInjectManager.info("Inject_ObveToRetryDelegate", arrayOf<Any?>("clearEnforceSendQuotaLimit"))
        enforceSendQuotaLimit = ""
    }

    override fun consumeEnforceSendQuotaLimit(): String? {
        LogInjectManager.info("Inject_ObveToRetryDelegate", arrayOf<Any?>("consumeEnforceSendQuotaLimit"))
        // The value is not reset here, so repeated calls return the same value until the flag is
        // cleared.
        return enforceSendQuotaLimit
    }

    override fun retryEnforceSendQuotaLimit() {
        LogInjectManager.info("Inject_ObveToRetryDelegate", arrayOf<Any?>("retryEnforceSendQuotaLimit"))
        // The flag is set before either branch runs, so it is already "true" whichever path
        // follows.
        enforceSendQuotaLimit = "true"
        val templateManager = ServiceLocator.getService(ITemplateManager::class.java)
        // A null templateManager counts as false. In a love room the retry is left to
        // GiftRetryArgs subscribers instead of a direct resend.
        if (templateManager?.isLoveRoom() == true) {
            EventBus.getDefault().post(GiftRetryArgs())
            return
        }

        val sendGiftParam = CCComboStatusService.sendGiftParam
        if (sendGiftParam == null) {
            Logger.warn(TAG, "retryEnforceSendQuotaLimit sendGiftParam is null")
            // Without cached parameters there is nothing to resend, so this falls back to the same
            // retry event.
            EventBus.getDefault().post(GiftRetryArgs())
            return
        }

        GiftSendReceiveManager.sendGift(sendGiftParam)
    }
}
