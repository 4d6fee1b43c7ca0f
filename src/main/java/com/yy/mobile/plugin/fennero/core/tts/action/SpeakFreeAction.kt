package com.yy.mobile.plugin.fennero.core.tts.action

/** Says something of its own when the room has been quiet for a while. */
class SpeakFreeAction : BaseAction() {
    override var match = 100

    override fun doAction(text: String) {
        requestDify("你是个语音直播的主播，直播间安静了一会儿，请主动和观众说一句话活跃气氛，最多不能超过20个字")
    }

    override fun isHit(text: String): Boolean = makeDecision(match)

    override val actionType: ACTION
        get() = ACTION.SPEAK_FREE
}
