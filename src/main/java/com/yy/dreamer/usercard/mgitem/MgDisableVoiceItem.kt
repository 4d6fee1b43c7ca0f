/*
 * Supplies a menu entry that toggles whether uid may speak on the mic. buildItem reads the
 * disabled-voice list to choose the label and direction. The tap sends the opposite setting with a
 * request context from ContextUtil, stored in one of two fields. The bus handler matches the
 * result's context against those fields, shows a toast, and in voice rooms also posts a notice
 * naming the user. Every disable-voice result then dismisses the dialog.
 */
package com.yy.dreamer.usercard.mgitem

import app.channel.admin.ChannelRequestOperateResEventArgs
import user.ChannelInfoProvider
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ContextUtil
import com.bratevik.api.sess.SessRequest
import ServiceLocator2.ServiceLocator
import app.room.api.LantaRenService as CharmResetService
import app.room.core.IBaseRoomCore
import userinfo.UserInfoService as UserInfoApi

internal class MgDisableVoiceItem(val uid: Long, val dismiss: () -> Unit) :
    MgButtonItemParent() {
    private val logTag: String = MgDisableVoiceItem::class.java.simpleName
    /**
     * Created on first bind and reused afterwards; unbinding keeps it.
     */
    private var eventBinder: EventBinder? = null

    // Request contexts used to match the operate result to the request that was sent
    private var ableVoiceCtx: String? = null
    private var disableVoiceCtx: String? = null

    /**
     * disableVoice is the state captured by buildItem; the request sends its negation, and the
     * context goes to the field named for the expected outcome.
     */
    private fun toggleVoice(disableVoice: Boolean, mgDisableVoiceItem: MgDisableVoiceItem) {
        val str = ContextUtil.getRequestContext()
        if (disableVoice) {
            mgDisableVoiceItem.ableVoiceCtx = str
            ServiceLocator.get(ChannelInfoProvider::class.java).disableVoice(
                uid,
                !disableVoice,
                mgDisableVoiceItem.ableVoiceCtx
            )
        } else {
            mgDisableVoiceItem.disableVoiceCtx = str
            ServiceLocator.get(ChannelInfoProvider::class.java).disableVoice(
                uid,
                !disableVoice,
                mgDisableVoiceItem.disableVoiceCtx
            )
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelRequestOperateRes(args: ChannelRequestOperateResEventArgs) {
        Logger.info(
            logTag,
            "onChannelRequestOperateRes resCode = " + args.resCode + " operCode =" + args.operateType + " context==" + (args.context
                ?: "null")
        )
        // Only disable-voice results are handled; any other operation type returns without a toast
        // or a dismiss.
        if (args.operateType == SessRequest.ReqType.SESS_DISABLE_VOICE_REQ) {
            // A result whose context equals ableVoiceCtx answers the re-allow request.
            if (args.context != null && args.context == this.ableVoiceCtx) {
                when (args.resCode) {
                    0 -> {
                        ToastUtil.show("已允许该用户麦上说话")
                        // The room notice is posted only in voice rooms; other room types get just
                        // the toast.
                        val channelInfo = ServiceLocator.get(IBaseRoomCore::class.java).getCurrentRoomType()
                        if (channelInfo == ZWRoomType.VOICE) {
                            // The user service may be absent and the cache may lack uid, so nick
                            // can stay null.
                            val iUserService =
                                DartsApi.getDartsNullable(UserInfoApi::class.java)
                            var nick: String? = null
                            val cacheUserInfo =
                                if (iUserService != null) iUserService.getCacheUserInfo(uid) else null
                            if (cacheUserInfo != null) {
                                nick = cacheUserInfo.nick
                            }
                            // With no cached nick the notice falls back to the numeric uid, e.g.
                            // 12345 instead of a name.
                            ServiceLocator.get(CharmResetService::class.java)
                                .appendNoticeChangeMessage("您已解禁${nick ?: uid}的麦克风")
                        }
                    }
                    // Code 7 shows the no-permission toast; any other nonzero code shows a generic
                    // failure toast.
                    7 -> ToastUtil.show("无该权限,无法操作")
                    else -> ToastUtil.show("操作失败")
                }
            } else if (args.context != null && args.context == this.disableVoiceCtx) {
                when (args.resCode) {
                    0 -> {
                        ToastUtil.show("已禁止该用户麦上说话")
                        val channelInfo2 = ServiceLocator.get(IBaseRoomCore::class.java).getCurrentRoomType()
                        if (channelInfo2 == ZWRoomType.VOICE) {
                            val iUserService2 =
                                DartsApi.getDartsNullable(UserInfoApi::class.java)
                            var nick2: String? = null
                            val cacheUserInfo2 =
                                if (iUserService2 != null) iUserService2.getCacheUserInfo(uid) else null
                            if (cacheUserInfo2 != null) {
                                nick2 = cacheUserInfo2.nick
                            }
                            ServiceLocator.get(CharmResetService::class.java)
                                .appendNoticeChangeMessage("您已将${nick2 ?: uid}禁麦")
                        }
                        // Only a successful disable is reported to statistics.
                        StatReporter.reportAction("10707", "0001", StatReporter.getReportParams())
                    }
                    7 -> ToastUtil.show("无该权限,无法操作")
                    else -> ToastUtil.show("操作失败")
                }
            }
            // Dismisses for any disable-voice result, including one whose context matches neither
            // stored request.
            dismiss()
        }
    }

    override fun buildItem(): DialogMenuItem {
        // Label and direction are fixed when the item is built; later list changes are seen only
        // after a rebuild.
        val disableVoice = ServiceLocator.get(ChannelInfoProvider::class.java).disableVoiceList.contains(uid)
        val text = if (disableVoice) "允许麦上说话" else "禁止麦上说话"
        val self = this
        return DialogMenuItem(text) {
            toggleVoice(disableVoice, self)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = DisableVoiceEventListener()
        }
        // bindEvent receives this item, whose @BusEvent method handles the results.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

}
