/*
 * Receives bus events and turns them into TTSDecision requests, but only while canSpeak holds,
 * which needs both the test environment and the enabled flag. Chat text, entering users' nicks and
 * thank-you text for gifts to the logged-in user are each passed with their candidate actions. A
 * main-looper Handler repeats SpeakFreeRunnable every 20 seconds to request SPEAK_FREE decisions.
 * Leaving the channel, switching sub-channel and logging out all disable the flag, cancel the
 * pending run and clear TTSDecision. The properties read per-action match and uid values from
 * TTSDecision's action map and write them back into it.
 */
package com.yy.mobile.plugin.fennero.core.tts

import auth.LogoutEvent
import channel.LeaveChannelEvent
import app.channel.event.OnAppendChannelMessageEventArgs as ChatEvent
import channel.gift.event.GiftBroadcastInfoEvent
import app.extinfo.SortedCountMap
import channel.SubChannelChangeEvent as ChangeSubChannelBeforeArgs
import android.os.Handler
import android.os.Looper
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.AppContextHolder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomUserEnterBroadcastEventArgs
import com.yy.mobile.plugin.fennero.core.gift.RoomRevenueType
import com.yy.mobile.plugin.fennero.core.tts.action.ACTION
import com.yy.mobile.plugin.fennero.core.tts.action.TTSDecision
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import java.util.Random
import java.util.TreeMap

@DartsRegister(dependent = TtsState::class, lazyLoad = false)
class TtsCoreImpl : TtsState {

    companion object {
        private const val TAG = "[声音主播]"
    }

    /**
     * Only half of the canSpeak condition; it changes only through autoTTSStatus and clear, so
     * events produce nothing until it is set.
     */
    private var autoTTSEnabled = false

    private val random = Random()
    private var handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so removeCallbacks cancels exactly the run that was posted.
     */
    private var speakFreeRunnable = SpeakFreeRunnable()
    private var eventBinder: EventBinder? = null

    private inner class SpeakFreeRunnable : Runnable {
        override fun run() {
            if (canSpeak()) {
                // nextInt(30) yields 0..29, so duration falls in 60..89; for example, a draw of 17
                // gives 77.
                val duration = random.nextInt(30) + 60
                TTSDecision.makeDecision("", mutableListOf(ACTION.SPEAK_FREE), duration)
                // The run reschedules itself only while canSpeak holds; once it fails, the chain
                // stops and only setting autoTTSStatus restarts it.
                handler.postDelayed(this, 20 * 1000L)
            }
        }
    }

    /**
     * Does not touch TTSDecision; every event handler that calls this also calls TTSDecision.clear
     * itself.
     */
    fun clear() {
        autoTTSEnabled = false
        handler.removeCallbacks(speakFreeRunnable)
    }

    fun canSpeak(): Boolean {
        return AppContextHolder.get().isTestEnv() && autoTTSEnabled
    }

    init {
        // Field initialisers run before init, so eventBinder is still null here and each instance
        // binds through a new TtsEventProxy.
        if (eventBinder == null) {
            eventBinder = TtsEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }


    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.debug(TAG, "leaveCurrentChannel ")
        clear()
        TTSDecision.clear()
    }

    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(args: ChangeSubChannelBeforeArgs) {
        Logger.debug(TAG, "onChangeSubChannelBefore")
        clear()
        TTSDecision.clear()
    }

    //频道公屏信息
    @BusEvent(scheduler = 4)
    fun onChat(event: ChatEvent) {
        if (canSpeak()) {
            val content = event.message.text
            if (content.isNotEmpty()) {
                Logger.debug(TAG, "[公屏发言]$content")
                TTSDecision.makeDecision(content, mutableListOf(ACTION.SING, ACTION.BACKGROUND, ACTION.CHAT))
            }
        }
    }


    @BusEvent(scheduler = 4)
    fun onUserEnter(datas: RoomUserEnterBroadcastEventArgs) {
        if (canSpeak()) {
            Logger.debug(TAG, "[进场通知]$datas")
            for (info in datas.enterList) {
                // Entries with an empty nick or a non-positive uid are skipped; each remaining
                // user gets a separate ENTER decision.
                if (!StringUtils2.isEmpty(info.nick) && info.uid > 0) {
                    TTSDecision.makeDecision(info.nick, mutableListOf(ACTION.ENTER))
                }
            }
        }
    }

    //在线人数
    @BusEvent(scheduler = 4)
    fun onGetOnlineUserList(event: SortedCountMap) {
        var uids: TreeMap<Long, Int>? = event.countMap
        // A null countMap counts as zero users, and the log line runs even when speaking is off.
        Logger.debug(TAG, "[在线人数]" + (uids?.size ?: 0))
        if (canSpeak()) {
            TTSDecision.dynamicSetChatProgress(uids?.size ?: 0)
        }
    }

    //登出
    @BusEvent(scheduler = 4)
    fun onLogout(args: LogoutEvent) {
        Logger.debug(TAG, "onLogout")
        clear()
        TTSDecision.clear()
    }

    //礼物
    @BusEvent(scheduler = 4)
    fun onSingleGiftReceived(event: GiftBroadcastInfoEvent) {
        // Only broadcasts whose appId and usedChannel both match the VOICE_ROOM values are
        // considered.
        if (canSpeak() && event.appId == RoomRevenueType.VOICE_ROOM.appId.toInt() && event.usedChannel == RoomRevenueType.VOICE_ROOM.usedChannel.toInt()) {
            var gift = event.peekBroInfo().giftInfo
            var recveruid = event.peekBroInfo().recveruid
            var senderNickName = event.peekBroInfo().sendernickname
            Logger.debug(TAG, "[送礼流水]" + "recveruid=" + recveruid + ",gift=" + gift.name)
            // Thanks are produced only for gifts whose receiver is the logged-in user.
            if (recveruid == LoginHelper.getUid()) {
                TTSDecision.makeDecision("感谢" + senderNickName + "送的" + gift.name, mutableListOf(ACTION.GIFT))
            }
        }
    }


    override var autoProgress: TtsProgress
    get() {
        // Each field takes the match of its action, or 0 when the action is absent from the map or
        // its match is null.
        val actionMap = TTSDecision.getActions()
        return TtsProgress(
                backgroundProgress = actionMap[ACTION.BACKGROUND]?.match?:0,
                chatProgress = actionMap[ACTION.CHAT]?.match?:0,
                giftProgress = actionMap[ACTION.GIFT]?.match?:0,
                enterProgress = actionMap[ACTION.ENTER]?.match?:0,
                singProgress = actionMap[ACTION.SING]?.match?:0,
                speakFreeProgress = actionMap[ACTION.SPEAK_FREE]?.match?:0
        )
    }

    set(progress) {
        TTSDecision.dynamicSetAllProgress(progress)
    }


    override var autoTTSStatus: Boolean
    get() {
        return autoTTSEnabled
    }

    set(status) {
        autoTTSEnabled = status
        // In a non-test environment, setting true also takes this else branch, because canSpeak
        // fails there.
        if (canSpeak()) {
            // Each enable call that passes canSpeak() replaces any pending speak-free run with one
            // 20 seconds later.
            handler.removeCallbacks(speakFreeRunnable)
            handler.postDelayed(speakFreeRunnable, 20 * 1000L)
        } else {
            handler.removeCallbacks(speakFreeRunnable)
        }
    }

    override var uidType: Int
    get() {
        // Only the CHAT action is read, giving 0 when it is missing; the setter writes the same
        // uid into every action, so after a set they agree.
        return TTSDecision.getActions()[ACTION.CHAT]?.uid?:0
    }

    set(uid) {
        TTSDecision.getActions().forEach {v->
            v.value.uid = uid
        }
    }

}
