/*
 * Triggers a seat effect when a gift with a mic effect is received, then passes the request on.
 * intercept acts only when the gift info is a mic effect and the template manager reports
 * isZensaTra. It always returns chain.process with the same request, so this interceptor never
 * stops a gift. onProcessEffect works only on single-gift broadcasts in the current channel that
 * have an effect URL and a seat view for the receiver. It builds a SeatGiftLayout for that seat
 * and posts a PlayEvent on the EventBus for another component to play.
 */
package com.solvario.gift.buss.receive

import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.solvario.giftlib.core.bean.getMicEffectUrl
import com.solvario.giftlib.core.bean.isMicEffect
import com.yy.mobile.EventBus as EventCenter
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftEffect
import com.yy.mobile.util.log.Logger
import gift.receive.chain.ReceiveGiftInterceptor
import app.gift.interceptor.GiftInterceptor as Interceptor
import seatgift.PlayEvent
import seatgift.SeatGiftLayout
import seatview.SeatViewLocator
import ServiceLocator2.ServiceLocator

class CCSeatGiftInterceptor: ReceiveGiftInterceptor {

    companion object {
        private const val TAG = "CCSeatGiftInterceptor"
    }

    override fun type()= GiftRecvInterceptorType.DATA

    /**
     * Holds nothing that needs freeing, so release is empty.
     */
    override fun release() {
    }

    override fun intercept(chain: Interceptor.InterceptorChain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()
        // The effect step runs before the chain continues, so the PlayEvent is posted before later
        // interceptors see the request.
        if (request.getGiftInfo().isMicEffect() && ServiceLocator.getService(ITemplateManager::class.java).isZensaTra()){
            onProcessEffect(request)
        }
        return chain.process(request)
    }

    private fun onProcessEffect(request: BaseReceiveGiftRequest) {
        // Only CCReceiveSingleGiftBrod carries the expand data used here; other request types are
        // skipped without logging.
        val giftBrod = request as? CCReceiveSingleGiftBrod ?: return
        Logger.info(TAG,"onProcessEffect single")
        val expand = giftBrod.getExpand()
        val effectUrl = giftBrod.getGiftInfo().getMicEffectUrl()
        // A null expand is treated like a broadcast from another channel: nothing plays and only a
        // warning is logged.
        if (expand != null && expand.isInCurrentChannel()){
            if (effectUrl.isEmpty()) {
                return
            } else {
                Logger.debug(TAG,"micEffect onProcessEffect effect :${effectUrl}")
                var receiverUid = expand.getReceiverUid()
                // Without a seat view for the receiver there is nothing on screen to anchor the
                // effect, so the gift gets no seat effect.
                var seatView = SeatViewLocator.findSeatView(receiverUid)?:return
                var playType = expand.playType
                var giftLayout = SeatGiftLayout(receiverUid, playType, seatView)
                var (seatGiftWidth,seatGiftHeight) = giftLayout.getSeatGiftSize()
                // The pair's first and second values, with the width and height from
                // getSeatGiftSize, become the event's placement.
                var position = giftLayout.getPlayXY(null)

                // The effect is not played here; the event carries the placement, effect URL,
                // props id, gift name and the layout itself.
                EventCenter.getInstance().post(
                    PlayEvent(
                        position.first,
                        position.second,
                        seatGiftWidth,
                        seatGiftHeight,
                        effectUrl,
                        giftBrod.event.peekBroInfo().propsId,
                        giftBrod.event.peekBroInfo().giftInfo.name,
                        giftLayout
                    )
                )

            }
        } else {
            Logger.warn(TAG, "onProcessEffect single is not current channel")
        }
    }
}
