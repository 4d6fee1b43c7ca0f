/*
 * Menu item that lets an admin allow or forbid a user's text chat in the channel. buildItem checks
 * the disabled-text list to pick the title and the action. toggleText sends the request, tagged
 * with a timestamp context. onChannelRequestOperateRes is bound through the event proxy from
 * onCreate until onDestroy; it matches each response to its request by that context, shows a
 * result toast and dismisses the menu.
 */
package com.yy.dreamer.usercard.mgitem

import ServiceLocator2.ServiceLocator
import app.channel.admin.ResponseOperateArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.bratevik.api.sess.SessRequest
import user.ChannelInfoProvider

/**
 * 管理员可以「禁言用户」。
 */
class DisableTextItem(val uid: Long, val dismiss: () -> Unit) : AbstractMgItem() {

    /**
     * Created on the first bind and reused afterwards, so binding again does not create a second
     * proxy.
     */
    private var binder: EventBinder? = null

    var allowTextContext: String? = null//允许发言对应的context

    var disallowTextContext: String? = null//禁止发言对应的context

    override fun buildItem(): ActionItem {
        val channelInfoManager = ServiceLocator.get(ChannelInfoProvider::class.java)
        // mute is read once, when the item is built, so a tap toggles from that state, not from
        // the state at tap time.
        val mute = channelInfoManager.disableTextList.contains(uid)

        return ActionItem(
            getTitle(
                mute
            )
        ) {
            toggleText(mute)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        val eventProxy = binder ?: MgItemPrimaryEventProxy().also { binder = it }
        eventProxy.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        binder?.unBindEvent()
    }

    @BusEvent(scheduler = 2)
    fun onChannelRequestOperateRes(operateResEventArgs: ResponseOperateArgs) {
        Logger.i(
            TAG,
            "onChannelRequestOperateResEventArgs resCode:" + operateResEventArgs.resCode + ", operCode:" + operateResEventArgs.operateType + ", context:" + operateResEventArgs.context
        )
        // Responses for other operation types are ignored and do not dismiss the menu.
        if (operateResEventArgs.operateType == SessRequest.ReqType.SESS_DISABLE_TEXT_REQ) {
            when {
                // The context ties a response to this item's own request; the field is cleared
                // once it has matched.
                operateResEventArgs.context!= null && operateResEventArgs.context == allowTextContext -> {
                    allowTextContext = ""
                    when (operateResEventArgs.resCode) {
                        0 -> ToastUtil.show("已允许该用户发言")
                        // Code 7 shows a no-permission toast; any other non-zero code shows a
                        // generic failure.
                        7 -> ToastUtil.show("无该权限,无法操作")
                        else -> ToastUtil.show("操作失败")
                    }
                }

                operateResEventArgs.context != null && operateResEventArgs.context == disallowTextContext -> {
                    disallowTextContext = ""
                    when (operateResEventArgs.resCode) {
                        0 -> {
                            ToastUtil.show("已禁止该用户发言")
                            WellatoReporter.reportCustomEvent("10707", "0002", WellatoReporter.buildCommonParams())
                        }

                        7 -> ToastUtil.show("无该权限,无法操作")
                        else -> ToastUtil.show("操作失败")
                    }
                }
            }
            // Dismisses after any disable-text response, even one whose context matches neither
            // request.
            dismiss()
        }
    }

    //禁言操作
    private fun getTitle(isAbleText: Boolean): String {
        // true means the user is currently muted, so the title offers to allow text.
        return if (isAbleText) {
            "允许打字发言"
        } else {
            "禁止打字发言"
        }
    }

    private fun toggleText(isAbleText: Boolean) {
        if (isAbleText) {
            // The current time in milliseconds becomes the context that the response handler
            // compares against.
            allowTextContext = System.currentTimeMillis().toString()
            Logger.d(
                TAG,
                "onRequestOperRes mAbleTextCtx:$allowTextContext"
            )
            // Passes !isAbleText, which is false here, to lift the mute.
            ServiceLocator.get(ChannelInfoProvider::class.java)
                .disableText(
                    uid, !isAbleText,
                    allowTextContext
                )
        } else {
            disallowTextContext = System.currentTimeMillis().toString()
            Logger.d(
                TAG,
                "onRequestOperRes mDisAbleTextCtx:$disallowTextContext"
            )
            // Passes true here to impose the mute.
            ServiceLocator.get(ChannelInfoProvider::class.java)
                .disableText(
                    uid, !isAbleText,
                    disallowTextContext
                )
        }
    }

    companion object {
        private const val TAG = "MgDisableTextItem"
    }
}
