/*
 * Decides whether a danmaku text should trigger a spoken reply. One handler per ACTION is built on
 * first access, after clearing downloaded files under "tts". makeDecision ignores all input while
 * TTSDecisionLock is held. Otherwise it tries the requested action types in the caller's order and
 * stops at the first handler whose isHit accepts the text, or as soon as the bot has not been idle
 * long enough. The dynamicSet methods tune each handler's match field from a TtsProgress or from
 * the online user count.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import com.yy.mobile.plugin.fennero.core.tts.TtsProgress
import com.yy.mobile.plugin.fennero.ui.utils.Mp3ResourceDownLoadManager
import com.yy.mobile.util.log.Logger

object TTSDecision {

    private val TAG = "[声音主播]"

    /**
     * Starts at the moment the object is first touched, so the first idle check counts from then
     * rather than from an earlier decision.
     */
    private var lastActionTime = System.currentTimeMillis()

    /**  根据在线用户数量调整进歌词（chat）计算出的阀值
     * @param v 在线用户数量
     * @Return 调整后输出的阀值
     */
    private fun calculateOutput(v: Int):Int{
        // Maps 0 to 100 users linearly from 100 down to 30; for example, 50 users gives 100 - 35 =
        // 65, and more than 100 users gives a fixed 30.
        var r = 100
        if (v <= r) {
            r -= (v.toDouble() / r * 70).toInt()

        } else {
            r = 30
        }
        return r
    }

    private val actions = mutableMapOf<ACTION, BaseAction>()

    init {
        Mp3ResourceDownLoadManager.removeAllFileByPath("tts")

        val chatAction = ChatAction()
        val enterAction = EnterAction()
        val speakFreeAction = SpeakFreeAction()
        val giftAction = GiftAction()
        val singAction = SingAction()
        val backgroundAction = BackgroundAction()

        // 插入顺序决定遍历顺序
        actions[ACTION.BACKGROUND] = backgroundAction
        actions[ACTION.SING] = singAction
        actions[ACTION.CHAT] = chatAction
        actions[ACTION.ENTER] = enterAction
        actions[ACTION.SPEAK_FREE] = speakFreeAction
        actions[ACTION.GIFT] = giftAction
    }

    fun clear() {
        for ((_, action) in this.actions) {
            action.clear()
        }
    }

    fun dynamicSetAllProgress(progress: TtsProgress) {
        actions[ACTION.SPEAK_FREE]?.match = progress.readSpeakFreeProgress()
        actions[ACTION.CHAT]?.let { chat ->
            run {
                // Scales whatever chat match already holds by the chat percentage, so the result
                // depends on the value set earlier, such as by dynamicSetChatProgress: 65 at 50
                // percent becomes 32 after truncation, and repeated calls compound.
                chat.match = (chat.match.toFloat() * (progress.readChatProgress().toFloat() / 100)).toInt()
            }
        }
        actions[ACTION.BACKGROUND]?.match = progress.readBackgroundProgress()
        actions[ACTION.GIFT]?.match = progress.readGiftProgress()
        actions[ACTION.ENTER]?.match = progress.readEnterProgress()
        actions[ACTION.SING]?.match = progress.readSingProgress()
    }

    fun dynamicSetChatProgress(onlineUsers: Int) {
        actions[ACTION.CHAT]?.let { action ->
            run {
                action.match = calculateOutput(onlineUsers)
            }
        }
    }

    fun getActions(): Map<ACTION, BaseAction> {
        return this.actions
    }

    /** 决策是否播放语音
     * @param text 弹幕
     * @param action 类型
     * @param time 机器人最短空闲时长（秒），空闲时间未超过该时长则不产生决策
     */
    fun makeDecision(text: String, action: List<ACTION>, time: Int = 0) {
        if (TTSDecisionLock.getLock()) {
            Logger.info(TAG,"[锁住了]action=$action,text=$text")

            return
        }
        // Priority follows the order of the given list; the inner loop only finds that type's
        // handler.
        for (a in action) {
            for (entry in this.actions) {
                if (entry.key == a) {
                    // 这里计算机器人是否超过指定时间都不放话，如果没有超过，就不产生决策了
                    if ((System.currentTimeMillis() - this.lastActionTime) / 1000 < time) {
                        Logger.info(
                            TAG,
                            "[机器人空闲时间没有超过指定时长就拦截]action=$a,text=$text"
                        )
                        return
                    }

                    if (entry.value.isHit(text)) {
                        Logger.info(TAG,"[命中]action=$a,text=$text")
                        entry.value.doAction(text)
                        //lastActionTime 是在产生决策的时候更新，而不是播放结束回调时
                        this.lastActionTime = System.currentTimeMillis()
                        return
                    } else {
                        Logger.info(TAG,"[没命中]action=$a,text=$text")
                    }
                }
            }
        }
    }

}
