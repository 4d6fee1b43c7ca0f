/*
 * Feeds received gift broadcasts into the TorlaTecHolder queue, or clears its queues when the
 * shield config reports isShieldSlight. intercept looks up ShieldConfigService through DartsApi.
 * When the service is absent or not shielding, processTorlaTec converts the broadcast: a single
 * broadcast becomes one queue entry, and a multiple broadcast becomes one entry per item from
 * toPrireBexBroadInfoList. Broadcasts without expand or outside the current channel are dropped.
 * The request always continues down the chain.
 */
package com.solvario.gift.buss.receive

import com.solvario.gift.buss.bean.CCReceiveMultipleGiftBrod
import com.solvario.gift.buss.bean.CCReceiveSingleGiftBrod
import com.solvario.gift.buss.bean.toPrireBexBroadInfoList
import com.solvario.gift.buss.bean.toStreamBroadInfo
import com.solvario.gift.flow.interceptor.InterceptorResult
import com.solvario.gift.flow.interceptor.receive.bean.BaseReceiveGiftRequest
import com.solvario.gift.flow.interceptor.receive.bean.GiftRecvInterceptorType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.TorlaTecHolder
import com.yy.mobile.util.log.Logger
import gift.receive.chain.ReceiveGiftInterceptor
import app.gift.interceptor.GiftInterceptor
import shield.ShieldConfigService

class TorlaTecInterceptor : ReceiveGiftInterceptor {

    companion object {
        private const val TAG = "CCTorlaTecInterceptor"
    }

    /**
     * 流水灯逻辑处理
     */
    private fun processTorlaTec(request: BaseReceiveGiftRequest) {
        if (request is CCReceiveSingleGiftBrod) {
            Logger.debug(TAG, "onProcessTorlaTec single")
            val expand = request.getExpand()
            if (expand == null || expand.isInCurrentChannel()
                            .not()
            ) {
                Logger.warn(TAG, "onProcessTorlaTec  is not current channel")
                return
            } else {
                // The single case passes the whole expand along with its isAllMic flag.
                TorlaTecHolder.getInstance()
                    .putTorlaTecQueue(request.event.toStreamBroadInfo(expand.isAllMic(), expand))
            }
        } else if (request is CCReceiveMultipleGiftBrod) {
            Logger.debug(TAG, "onProcessTorlaTec multiple")
            val expand = request.getExpand()
            if (expand == null || expand.isInCurrentChannel()
                            .not()
            ) {
                Logger.warn(TAG, "onProcessTorlaTec  is not current channel")
                return
            } else {
                // Each converted item is queued separately, so a broadcast yielding three items
                // adds three entries, each given only the expand's isAllMic flag.
                request.event.toPrireBexBroadInfoList().forEach {
                    TorlaTecHolder.getInstance().putTorlaTecQueue(it.toStreamBroadInfo(expand.isAllMic()))
                }
            }
        } else {
            // Other request types are logged and otherwise ignored.
            Logger.warn(TAG, "onProcessTorlaTec request is ${request.javaClass.simpleName}")
        }
    }

    override fun type(): GiftRecvInterceptorType {
        return GiftRecvInterceptorType.DATA
    }

    override fun release() {
    }

    override fun intercept(chain: GiftInterceptor.Chain<BaseReceiveGiftRequest, InterceptorResult>): InterceptorResult {
        val request = chain.request()
        // The lookup may return null, and the == true test below treats a missing service as not
        // shielding.
        val shieldConfig = DartsApi.getDartsNullable(ShieldConfigService::class.java)
        // 屏蔽流水灯
        if (shieldConfig?.isShieldSlight() == true) {
            // Shielding empties entries already queued and also skips queuing this broadcast.
            TorlaTecHolder.getInstance().clearQueues()
        } else {
            processTorlaTec(request = request)
        }
        // The chain continues in both branches, so shielding affects only the queue and never
        // stops the request.
        return chain.process(request)
    }

}
