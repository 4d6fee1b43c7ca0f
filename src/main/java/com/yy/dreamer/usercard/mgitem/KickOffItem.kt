/*
 * Builds the "踢出房间" action for a user card menu and carries out a timed kick of the user with this
 * uid. Tapping the action asks for confirmation first when the room is a voice or PC mini-game
 * room and the target is playing. It then hands three duration options to showDialogCallback.
 * Choosing one records a millisecond timestamp and a reason label, then sends the kick with that
 * timestamp as its context. The bus handler matches the reply by that timestamp before it shows a
 * toast and calls dismiss, so onEventBind must have run before the reply arrives.
 */
package com.yy.dreamer.usercard.mgitem

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.channel.admin.ChannelRequestOperateResEventArgs
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import minigame.MiniGameService
import app.room.core.IBaseRoomCore
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.util.AppEnvironment
import com.yy.core.minigame.MiniGameState
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.utils.AlbeTroHelper
import com.yy.mobile.plugin.fennero.ui.GalraTraHost as IChannelDialogCompat
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import com.yy.peiwan.baseui.widget.dialog.ActionItem as DialogOption
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ColorUtils

/**
 *
 * 踢出房间
 **/

class KickOffItem(private val uid: Long, private val dismiss: () -> Unit, private val showDialogCallback: (ArrayList<DialogOption>) -> Unit) : MgButtonItemParent() {

    /**
     * Timestamp string sent as the request context; it ties an operate-result event to this item's
     * latest kick, and a later kick overwrites it.
     */
    private var kickTimestamp: String ?= null
    /**
     * Duration label of the last chosen option, shown in the success toast; it stays null until a
     * kick is sent.
     */
    private var curKickOffReason: String ?= null
    private var _eventBinder: EventBinder? = null

    override fun buildItem(): DialogOption {
        return DialogOption("踢出房间") {
            val curZWRoomTagGroupType = ServiceLocator.getCore(IBaseRoomCore::class.java).getCurrentZWRoomTagGroupType()
            val currentPlayerGameState = ServiceLocator.getCore(MiniGameService::class.java).getCurrentPlayerGameState(uid)
            // Confirmation appears only when both conditions hold; any other room type or player
            // state goes straight to the duration list.
            if ((curZWRoomTagGroupType == ZWRoomTagGroupType.VOICE_MINI_GAME || curZWRoomTagGroupType == ZWRoomTagGroupType.PC_MINI_GAME) && currentPlayerGameState == MiniGameState.PLAYING) {
                val playingMiniGameKickUserTips = AppEnvironment.getInstance().appContext.resources.getString(R.string.str_channel_kick_user_playing_mini_game_tips)
                // If the dialog manager is null, no dialog is shown and the duration options never
                // appear.
                ServiceLocator.getCore(IChannelDialogCompat::class.java).getDialogManager()?.showOkCancelDialog(playingMiniGameKickUserTips, true, object : DialogCallbacks.OkCancelListener {
                    override fun onCancel() {}

                    override fun onOk() {
                        showKickOffDialog()
                    }
                })
            } else {
                showKickOffDialog()
            }
        }
    }

    private fun showKickOffDialog() {
            val list = arrayListOf(
                    DialogOption(null) { kickOffRoom(3600, "1小时") }.apply {
                        subTitle = getSpannable("踢出且", "1小时", "不许进入")
                    },
                    DialogOption(null) { kickOffRoom(86400, "24小时") }.apply {
                        subTitle = getSpannable("踢出且", "24小时", "不许进入")
                    },
                    DialogOption(null) { kickOffRoom(86400 * 3, "3日") }.apply {
                        subTitle = getSpannable("踢出且", "3日", "不许进入")
                    })

        showDialogCallback(list)
    }

    private fun kickOffRoom(time: Int, ctx: String) {
        curKickOffReason = ctx
        kickTimestamp = System.currentTimeMillis().toString()
        ServiceLocator.getCore(ChannelInfoProvider::class.java).kickOffWithTime(uid, time, kickTimestamp)
    }

    @BusEvent(scheduler = 2)
    fun onChannelRequestOperateRes(args: ChannelRequestOperateResEventArgs) {
        // Results with a null or different context, or a nonzero resCode, are ignored and dismiss
        // is not called.
        if (args.context != null && args.context.equals(kickTimestamp) && args.resCode== 0) {
            // kickOffRoom sets this label before sending, so the failure toast shows only when a
            // matching result arrives while the label is null.
            curKickOffReason?.apply {
                ToastUtil.show("已将该用户踢出并封禁$this")
                AlbeTroHelper.reportEvent("10707", "0003", AlbeTroHelper.currentChannelId())
            } ?: run {
                ToastUtil.show("踢出失败")
            }
            dismiss()
        }
    }

    fun getUid(): Long {
        return uid
    }

    fun getDismiss(): () -> Unit {
        return dismiss
    }

    fun getShowDialogCallback(): (ArrayList<DialogOption>) -> Unit {
        return showDialogCallback
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused each time events are bound again.
        if (null == _eventBinder) {
            _eventBinder = KickOffEventBinder()
        }
        _eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        _eventBinder?.unBindEvent()
    }

    private fun getSpannable(left: String, center: String, right: String): SpannableString {
        val builder = StringBuffer()
        builder.append(left).append(center).append(right)
        return SpannableString(builder.toString()).apply {
            if (isNotEmpty()) {
                // Only the center segment is coloured. For "踢出且" + "1小时" + "不许进入" the span covers
                // indexes 3 to 6. The isNotEmpty check skips the span when all parts are empty.
                setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_FAC200)), left.length, left.length + center.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
