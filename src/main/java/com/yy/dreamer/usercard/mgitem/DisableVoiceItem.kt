/*
 * Menu item that lets an admin allow or forbid a user speaking on mic; it follows the same flow as
 * the text item. buildItem picks the title and the action from the disabled-voice list.
 * toggleVoice sends the request, tagged with a time-string context. onChannelRequestOperateRes,
 * bound through its own event proxy, matches the response by that context, shows a toast and
 * dismisses the menu. On success in a voice room it also adds a notice that names the user.
 */
package com.yy.dreamer.usercard.mgitem

import userinfo.UserInfoService
import ServiceLocator2.ServiceLocator
import app.channel.admin.ResponseOperateArgs
import app.room.api.LantaRenService
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.TimeUtils
import com.bratevik.api.sess.SessRequest
import user.ChannelInfoProvider

class DisableVoiceItem(val uid: Long, val dismiss: () -> Unit) :
    AbstractMgItem() {
    /**
     * Created on the first bind and reused when binding again.
     */
    private var binder: EventBinder? = null
    private val logTag = DisableVoiceItem::class.java.simpleName
    /**
     * Unlike the text item, these contexts are not cleared after a matching response, so a later
     * response with the same context matches again.
     */
    private var allowVoiceContext: String? = null//允许麦上发言对应的context
    private var disallowVoiceContext: String? = null//禁止麦上发言对应的context


    override fun buildItem(): ActionItem {
        val channelInfoManager = ServiceLocator.get(ChannelInfoProvider::class.java)
        // Read once at build time; the tap toggles relative to this value.
        val mute = channelInfoManager.disableVoiceList.contains(uid)
        return ActionItem(
            getTitle(
                mute
            )
        ) {
            toggleVoice(mute)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        val eventProxy = binder ?: MgItemSecondaryEventProxy().also { binder = it }
        eventProxy.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        binder?.unBindEvent()
    }

    @BusEvent(scheduler = 2)
    fun onChannelRequestOperateRes(operateResEventArgs: ResponseOperateArgs) {
        Logger.i(logTag, "onChannelRequestOperateRes resCode = ${operateResEventArgs.resCode}" +
                " operCode =${operateResEventArgs.operateType}" +
                " context==${operateResEventArgs.context ?: "null"}")

        // Only disable-voice responses are handled; any other type neither shows a toast nor
        // dismisses.
        if (operateResEventArgs.operateType == SessRequest.ReqType.SESS_DISABLE_VOICE_REQ) {
            when {
                operateResEventArgs.context != null && operateResEventArgs.context == allowVoiceContext -> {
                    when (operateResEventArgs.resCode) {
                        0 -> {
                            ToastUtil.show("已允许该用户麦上说话")
                            val currentRoomType = ServiceLocator.get(ITemplateManager::class.java).roomType
                            // The notice is posted only when the current room is a voice room.
                            if (currentRoomType == RoomType.ROOM_VOICE) {
                                val dartsNullable = DartsApi.getDartsNullable(UserInfoService::class.java)
                                // Cached user info may be missing; the notice then falls back to
                                // the numeric uid, so it reads 12345 instead of a nickname.
                                val userInfo = dartsNullable?.getCacheUserInfo(uid)
                                ServiceLocator.get(LantaRenService::class.java)
                                    .appendNoticeChangeMessage("您已解禁" + (userInfo?.nick ?: uid.toString()) + "的麦克风")
                            }
                        }

                        7 -> ToastUtil.show("无该权限,无法操作")
                        else -> ToastUtil.show("操作失败")
                    }
                }

                operateResEventArgs.context != null && operateResEventArgs.context == disallowVoiceContext -> {
                    when (operateResEventArgs.resCode) {
                        0 -> {
                            ToastUtil.show("已禁止该用户麦上说话")
                            val currentRoomType = ServiceLocator.get(ITemplateManager::class.java).roomType
                            if (currentRoomType == RoomType.ROOM_VOICE) {
                                val dartsNullable = DartsApi.getDartsNullable(UserInfoService::class.java)
                                val userInfo = dartsNullable?.getCacheUserInfo(uid)
                                ServiceLocator.get(LantaRenService::class.java)
                                    .appendNoticeChangeMessage("您已将" + (userInfo?.nick ?: uid.toString()) + "禁麦")
                            }
                            WellatoReporter.reportCustomEvent("10707", "0001", WellatoReporter.buildCommonParams())
                        }

                        7 -> ToastUtil.show("无该权限,无法操作")
                        else -> ToastUtil.show("操作失败")
                    }
                }
            }
            // Dismisses after any disable-voice response, whether it matched a request or not.
            dismiss()
        }
    }

    //禁言操作
    private fun getTitle(isAbleText: Boolean): String {
        // true means the user is currently voice-muted, so the title offers to lift the mute.
        return if (isAbleText) {
            "允许麦上说话"
        } else {
            "禁止麦上说话"
        }
    }

    private fun toggleVoice(isAbleVoice: Boolean) {
        // One time string is taken per tap and stored as the context before the request is sent,
        // so the handler can recognise the response.
        val timeStr = TimeUtils.currentTimeString()
        if (isAbleVoice) {
            allowVoiceContext = timeStr
            // !isAbleVoice is false here, which asks for the mute to be lifted.
            ServiceLocator.get(ChannelInfoProvider::class.java)
                .disableVoice(
                    uid, !isAbleVoice,
                    allowVoiceContext
                )
        } else {
            disallowVoiceContext = timeStr
            ServiceLocator.get(ChannelInfoProvider::class.java)
                .disableVoice(
                    uid, !isAbleVoice,
                    disallowVoiceContext
                )
        }
    }
}
