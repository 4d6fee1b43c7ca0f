/*
 * Speaks gift thank-you text directly when makeDecision with match 20 accepts, at most once per
 * throttle window.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import com.yy.mobile.util.log.Logger

class GiftAction:BaseAction(){
    override var match = 20
    private var lastActionTime = System.currentTimeMillis()

    /**
     * Elapsed time is cut to whole seconds, so at least 6,000 ms must pass; texts arriving sooner
     * are dropped, not queued.
     */
    override fun doAction(text: String) {
        Logger.d(TAG, "[送礼回复]match=$match")
        //5s内不能重复感谢礼物
        if ((System.currentTimeMillis() - lastActionTime) / 1000 > 5) {
            requestTTS(text)
            lastActionTime = System.currentTimeMillis()
        }else{
            Logger.d(TAG, "[未命中]5s内不能重复感谢礼物,text=$text" )
        }
    }

    override fun isHit(text: String):Boolean {
        return makeDecision(match)
    }

    override val actionType: ACTION
        get() = ACTION.GIFT
}
