/*
 * Watches single-gift broadcasts as they pass through the receive chain and posts a
 * SingleSendGiftComboEvent when the logged-in user sent a combo-capable gift in the current
 * channel. intercept hands off to interceptChain, which runs handleComboGift only for its side
 * effect and then always forwards the unchanged request through chain.process, so this interceptor
 * never blocks or alters the chain. handleComboGift applies its checks in a fixed order, returning
 * early at the first one that fails: the gift is in the current channel, it supports combos, the
 * sender is the logged-in user, and the selected gift matches while QuadeLioEngine is showing.
 */
package com.solvario.gift.buss.receive

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.SingleSendGiftComboEvent
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import gift.model.GiftStore
import app.gift.interceptor.GiftInterceptor
import ServiceLocator2.ServiceLocator
import gift.receive.chain.ReceiveGiftInterceptor

/**
 * @description : Single连击拦截器
 */
class GiftComboInterceptor : ReceiveGiftInterceptor {
    companion object {
        private const val TAG = "CCGiftComboInterceptor"
    }

    override fun type(): GiftRecvInterceptorType {
        LogInjectManager.info("Inject_CCGiftComboInterceptor", arrayOf<Any?>("type"))
        return GiftRecvInterceptorType.DATA
    }

    override fun release() {
        LogInjectManager.info("Inject_CCGiftComboInterceptor", arrayOf<Any?>("release"))
    }

    override fun intercept(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        LogInjectManager.info("Inject_CCGiftComboInterceptor", arrayOf<Any?>("intercept", chain))
        return interceptChain(chain)
    }

    private fun interceptChain(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()

        // Runs before chain.process, so any combo event is posted before later interceptors see
        // the request; nothing here decides whether the request continues.
        handleComboGift(request)

        return chain.process(request)
    }

    private fun handleComboGift(request: BaseReceiveGiftRequest) {
        LogInjectManager.info("Inject_CCGiftComboInterceptor", arrayOf<Any?>("onProcessTorlaTec", request))
        // Only CCReceiveSingleGiftBrod is handled; every other request type is logged as a warning
        // and passed on untouched.
        when (request) {
            is CCReceiveSingleGiftBrod -> {
                Logger.info(TAG, "single")

                val expand = request.getExpand()

                // Comparing with `!= true` treats a null expand the same as false, so a broadcast
                // without expand data stops here.
                if (expand?.isInCurrentChannel() != true) {
                    Logger.info(TAG, "is not current channel")
                    return
                }
                if (expand?.isSupportCombo() != true) {
                    Logger.info(TAG, "is not SupportCombo")
                    return
                }

                val senderUid = request.event.broInfo.senderuid;
                // Broadcasts of gifts sent by other users produce no combo event; only the
                // logged-in user's own sends continue.
                if (senderUid != LoginHelper.getUid()) {
                    Logger.info(TAG, "ignore no sender's single flow after version 1.10.0")
                    return
                }

                val comboGiftId = request.getGiftInfo().propsId
                val giftStore = ServiceLocator.get(GiftStore::class.java)
                val giftItem = giftStore?.getSelectedGift()

                // While QuadeLioEngine.isShow() is true, the combo is reported only if the gift
                // selected in GiftStore has the broadcast's propsId. For example, a selected id of
                // 20 and a propsId of 21 stop here, and so does a missing GiftStore or selection.
                // When it is not showing, the selection is not checked.
                if (QuadeLioEngine.isShow() && (giftItem == null || giftItem?.giftInfo?.id != comboGiftId.toLong())) {
                    Logger.info(TAG, "#receiveGift# combo 当前选中礼物 name:${giftItem?.giftInfo?.name}," +
                            "当前选中礼物 id:${giftItem?.giftInfo?.id},当前combo礼物 id:$comboGiftId")
                    return
                }

                // A missing comboInfo falls back to 1 hit and effect level 0, so the event is
                // still posted with defaults.
                val comboHit = expand?.comboInfo?.comboHits ?: 1
                val comboHitsEffectLevel = expand?.comboInfo?.comboHitsEffectLevel ?: 0
                EventBus.getDefault().post(
                    SingleSendGiftComboEvent(comboHit, comboHitsEffectLevel)
                )
            }
            else -> {
                Logger.warn(TAG, "request is ${request.javaClass.simpleName}")
            }
        }
    }
}
