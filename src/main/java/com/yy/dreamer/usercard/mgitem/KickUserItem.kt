/*
 * Adds a "踢出房间" action that removes a user from the room for a duration the operator picks.
 * Clicking it first checks whether this is a mini-game room with the user currently playing, and
 * if so asks for confirmation before showing the duration list. Picking a duration stores a reason
 * label and a millisecond timestamp, then sends the kick request with that timestamp as its
 * context. onKickResult compares the response context against the stored timestamp, then shows a
 * toast, reports the event and calls dismiss. It only receives responses while the binder from
 * onEventBind is bound.
 */
package com.yy.dreamer.usercard.mgitem

import ServiceLocator2.ServiceLocator
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import minigame.MiniGameService as MiniGameManager
import app.channel.admin.ResponseOperateArgs
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.AppContextHolder
import com.yy.core.minigame.MiniGameState
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.GalraTraHost as IChannelDialogCompat
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ColorUtil
import user.ChannelInfoProvider

/**
 * 踢出房间
 * @param uid            被踢用户uid
 * @param dismiss        踢出结果返回后的回调
 */
class KickUserItem(val uid: Long, val dismiss:()->Unit, val showDialogCallback: (ArrayList<ActionItem>)->Unit) : AbstractMgItem() {

    /**
     * Label of the chosen duration, set by kickUser and inserted into the success toast.
     */
    private var kickReason: String? = null
    /**
     * Correlation key for the pending request; each kick overwrites it, so only a response to the
     * latest request can match in onKickResult.
     */
    private var kickTimestamp: String? = null
    private var eventBinder: EventBinder? = null

    override fun buildItem(): ActionItem {
        return ActionItem("踢出房间") {
            val isMiniGameRoom = ServiceLocator.getCore(ITemplateManager::class.java).isMiniGameRoom()
            val state: MiniGameState = ServiceLocator.getCore(MiniGameManager::class.java).getCurrentPlayerGameState(uid)
            // The confirmation appears only when both checks hold; a user who is not playing, or
            // any user in a non-mini-game room, goes straight to the duration list.
            if (isMiniGameRoom && state == MiniGameState.PLAYING) {
                //显示游戏中踢出用户的确认提示
                val tips: String = AppContextHolder.getInstance().getAppContext().getResources().getString(R.string.str_channel_kick_user_playing_mini_game_tips)
                ServiceLocator.getCore(IChannelDialogCompat::class.java).getDialogManager()?.showOkCancelDialog(tips, true, object : DialogCallbacks.OkCancelListener {
                    override fun onOk() {
                        showDurationOptions()
                    }

                    // Cancelling ends the flow and shows no duration list.
                    override fun onCancel() {
                    }
                })
            } else {
                showDurationOptions()
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across later bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = MgItemDisplayEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinding before any bind is a no-op because no binder exists yet.
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    private fun buildKickLabel(prefix: String, highlightText: String, suffix: String): SpannableString{
        val kickLabel = StringBuffer()
            .append(prefix)
            .append(highlightText)
            .append(suffix)
            .toString()

        val spanStr = SpannableString(kickLabel)
        if(!TextUtils.isEmpty(spanStr)){
            // The colour covers only the middle text, for example prefix "踢出且" (3 chars) and "1小时"
            // (3 chars) give the span [3, 6).
            spanStr.setSpan(ForegroundColorSpan(ColorUtil.getColor(R.color.color_FAC200)), prefix.length, prefix.length + highlightText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanStr
    }

    private fun kickUser(time: Int, reason: String){
        kickReason = reason
        kickTimestamp = System.currentTimeMillis().toString()
        // The timestamp string goes to the request and comes back as args.context, which is how
        // this item recognises its own result.
        ServiceLocator.getCore(ChannelInfoProvider::class.java).kickOffWithTime(uid,time,kickTimestamp)
    }

    private fun showDurationOptions(){
        val items: ArrayList<ActionItem> = ArrayList()
        items.add(ActionItem(null) { kickForOneHour() }.apply { setTitle(buildKickLabel("踢出且","1小时","不许进入")) })
        items.add(ActionItem(null) { kickForOneDay() }.apply { setTitle(buildKickLabel("踢出且","24小时","不许进入")) })
        items.add(ActionItem(null) { kickForThreeDays() }.apply { setTitle(buildKickLabel("踢出且","3日","不许进入")) })
        showDialogCallback(items)
    }

    private fun kickForOneHour(){
        // 3600 for 1 hour; the other options scale this by 24 and by 3 × 24.
        kickUser(3600,"1小时")
    }

    private fun kickForOneDay(){
        kickUser(24 * 3600,"24小时")
    }

    private fun kickForThreeDays(){
        kickUser(3 * 24 * 3600,"3日")
    }

    @BusEvent(scheduler = 2)
    fun onKickResult(args: ResponseOperateArgs){
        // Responses with another context, or with a non-zero result code, are ignored, so no toast
        // appears and dismiss is not called.
        if(args.context != null && args.context == kickTimestamp && args.resCodeValue == 0){
            if(kickReason != null){
                ToastUtil.show("已将该用户踢出并封禁$kickReason")
                WellatoReporter.reportCustomEvent("10707","0003",WellatoReporter.buildCommonParams())
            }else{
                ToastUtil.show("踢出失败")
            }
            // dismiss runs only after a matched response and is skipped when nothing matches.
            dismiss()
        }
    }

}
