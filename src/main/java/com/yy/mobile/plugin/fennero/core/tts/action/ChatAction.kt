/*
 * Answers any viewer chat line by sending requestDify a prompt that embeds the text and asks for a
 * short, non-repeating reply.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import com.yy.mobile.util.log.Logger

class ChatAction:BaseAction(){
    override var match = 100

    override fun doAction(text: String) {
        requestDify("你是个语音直播的主播，现在有个观众对你说：$text"
                +",请对这个观众的话做出回复，要求精简好听的话术，每次用词都不能重复，"
                +"最多不能超过20个字，如果是要你讲个笑话的话，可以超过20个，但是最多不能超过100个字")
    }

    /**
     * The text is ignored; only makeDecision(match) decides.
     */
    override fun isHit(text: String):Boolean {
        Logger.d(TAG, "[公屏回复]match=$match")
        return makeDecision(match)
    }

    override val actionType: ACTION
        get() = ACTION.CHAT
}
