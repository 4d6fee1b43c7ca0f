/*
 * Reacts to received gift broadcasts whose gift has a mic effect by posting per-seat animation
 * data on the event bus. intercept checks the gift's mic-effect flag and the template manager's
 * isZensaTra before calling processEffect, then passes the request on down the chain.
 * processEffect takes the receiver uids, playType, and prop id and name from a single or a
 * multiple broadcast. It returns early when the broadcast has no expand or is not for the current
 * channel. postMultiGiftElveZa keeps only uids that currently have a seat view and posts one
 * MultiGiftElveZaData holding a placement entry per seat.
 */
package com.solvario.gift.buss.receive

import channel.seat.ChannelSeatCollector
import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.solvario.giftlib.core.bean.getMicEffectSvgaUrl
import com.solvario.giftlib.core.bean.getMicEffectUrl
import com.solvario.giftlib.core.bean.isMicEffect
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import gift.receive.chain.ReceiveGiftInterceptor
import gift.seat.GiftElveZaData
import gift.seat.MultiGiftElveZaData
import gift.seat.SeatGiftEffectInfo
import app.gift.interceptor.GiftInterceptor
import ServiceLocator2.ServiceLocator

class SeatGiftInterceptor : ReceiveGiftInterceptor {

    companion object {
        private const val TAG = "CCSeatGiftInterceptor"
    }

    /**
     * 麦位效果逻辑处理
     */
    private fun processEffect(request: BaseReceiveGiftRequest) {
        val micEffectMp4Url = request.getGiftInfo().getMicEffectUrl()
        val micEffectSvgaUrl = request.getGiftInfo().getMicEffectSvgaUrl()
        Logger.info(TAG, "micEffect onProcessEffect micEffectMp4Url:${micEffectMp4Url} micEffectSvgaUrl:${micEffectSvgaUrl}")
        // These defaults never reach postMultiGiftElveZa, because every branch that leaves them
        // unset returns first.
        var uidList = listOf<Long>()
        var playType = 0
        var propsId = 0
        var propsName = ""
        if (request is CCReceiveSingleGiftBrod) {
            Logger.debug(TAG, "onProcessEffect single")
            val expand = request.getExpand()
            if (expand == null || expand.isInCurrentChannel().not()) {
                Logger.warn(TAG, "onProcessEffect single is not current channel")
                return
            } else {
                // A single broadcast targets exactly one seat, the expand's receiver.
                uidList = arrayListOf(expand.getReceiverUid())
                playType = expand.playType
                propsId = request.event.peekBroInfo().propsId
                propsName = request.event.peekBroInfo().giftInfo.name
            }
        } else if (request is CCReceiveMultipleGiftBrod) {
            Logger.debug(TAG, "onProcessEffect multiple")
            val expand = request.getExpand()
            if (expand == null || expand.isInCurrentChannel().not()) {
                return
            } else {
                // A multiple broadcast targets every user in targetUsers, while the effect urls
                // still come from request.getGiftInfo().
                uidList = request.event.multiGiftInfo.targetUsers.map {
                    it.uid
                }
                playType = expand.playType
                propsId = request.event.multiGiftInfo.giftInfo.propsId
                propsName = request.event.multiGiftInfo.giftInfo.name
            }
        } else {
            // Request types other than the two broadcasts get no seat effect.
            return
        }
        postMultiGiftElveZa(uidList, playType, propsId, propsName, micEffectMp4Url, micEffectSvgaUrl)
    }


    private fun postMultiGiftElveZa(
            uidList: List<Long>, playType: Int, propsId: Int, propsName: String,
            mp4Url: String, svgaUrl: String
    ) {
        Logger.debug(TAG, "postMultiGiftElveZa uidList = ${uidList.joinToString()}, playType = $playType, propsId = $propsId, propsName = $propsName, mp4Url = $mp4Url, svgaUrl = $svgaUrl")
        // An empty target list posts nothing.
        if (uidList.isEmpty()) {
            return
        }
        val list = ArrayList<GiftElveZaData>()
        for (uid in uidList) {
            // Receivers with no seat view are skipped, so a gift to two users with only one seated
            // yields a one-entry list.
            if (ChannelSeatCollector.getViewByUid(uid) == null) {
                continue
            }
            val effectInfo = SeatGiftEffectInfo(uid, playType)
            val effectSize = effectInfo.seatGiftSize
            // The offset pair and the size pair are passed to GiftElveZaData in that order, first
            // values before second.
            val efPxyOffset = effectInfo.getPlayXY(null)
            list.add(GiftElveZaData(efPxyOffset.first, efPxyOffset.second,
                    effectSize.first, effectSize.second,
                    mp4Url, propsId, propsName, effectInfo))
        }
        // Nothing is posted when none of the targets had a seat view.
        if (list.isEmpty()) {
            return
        }
        // The mp4 url goes into each entry and into the bundle, but the svga url goes only into
        // the bundle.
        EventBus.getDefault().post(MultiGiftElveZaData(mp4Url, svgaUrl, propsId, propsName, list))
    }

    override fun type(): GiftRecvInterceptorType {
        // Like TorlaTecInterceptor, this runs as a DATA-type receive interceptor, and release does
        // nothing.
        return GiftRecvInterceptorType.DATA
    }

    override fun release() {
    }

    override fun intercept(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()
        // ServiceLocator is queried only when the gift is a mic effect, because && short-circuits.
        if (request.getGiftInfo().isMicEffect() && ServiceLocator.get(ITemplateManager::class.java).isZensaTra()) {
            processEffect(request)
        }
        // The chain always continues whether or not an effect was posted, so this interceptor only
        // adds a side effect.
        return chain.process(request)
    }

}
