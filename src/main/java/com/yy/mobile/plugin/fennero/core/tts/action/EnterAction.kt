/*
 * Greets viewers entering the room by speaking one of fourteen randomly chosen welcome phrases
 * built around the given text; isHit ignores the text and leaves the choice to makeDecision with
 * match 50.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import com.yy.mobile.util.log.Logger
import java.util.Random

class EnterAction:BaseAction(){
    var random: Random = Random()
    override var match = 50

    private fun buildWelcomeMessage(text: String):String{
        // nextInt(14) gives 0 to 13; 13 falls to the else phrase, so each of the 14 phrases has
        // equal odds.
        var welcome = when(random.nextInt(14)){
            0 -> "欢迎来到直播间，${text}很高兴见到你！"
            1 -> "欢迎欢迎，${text}！"
            2 -> "${text}，欢迎加入"
            3 -> "嗨，${text}！你来啦"
            4 -> "欢迎光临，${text}"
            5 -> "欢迎${text}来到直播间，让我们一起开启一段美妙的旅程！"
            6 -> "欢迎${text}加入我们的直播宴会"
            7 -> "欢迎来到直播间${text}"
            8 -> "欢迎加入，${text}"
            9 -> "欢迎${text}宝宝来到直播间"
            10 -> "欢迎${text}宝宝亲临直播间"
            11 -> "欢迎${text}宝宝"
            12 -> "欢迎${text}"
            else -> "欢迎${text}来到直播间"
        }
        return welcome
    }

    override fun doAction(text: String) {
        Logger.d(TAG, "[进场回复]match=$match")
        requestTTS(buildWelcomeMessage(text))
    }

    override fun isHit(text: String):Boolean {
        return makeDecision(match)
    }

    override val actionType: ACTION
        get() = ACTION.ENTER
}
