/*
 * Supplies a menu entry that toggles whether uid may send text and reports the outcome. buildItem
 * reads the disabled-text list to pick the label and direction, and the tap sends the opposite
 * setting tagged with a timestamp context. Results come back through the event binder attached in
 * onEventBind. The handler matches their context against the two stored contexts to choose a
 * toast, then dismisses the dialog.
 */
package com.yy.dreamer.usercard.mgitem

import app.channel.admin.ChannelRequestOperateResEventArgs
import user.ChannelInfoProvider
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.bratevik.api.sess.SessRequest
import ServiceLocator2.ServiceLocator

internal class MgDisableTextItem(val uid: Long, val dismiss: () -> Unit) :
    MgButtonItemParent() {
    /**
     * Created on first bind and kept after unbinding, so later binds reuse the same instance.
     */
    private var eventBinder: EventBinder? = null

    // Request contexts used to match the operate result to the request that was sent
    var mAbleTextCtx: String? = null
    var mDisAbleTextCtx: String? = null

    /**
     * disableText is the state captured by buildItem; the request sends its negation, and the
     * context is stored in the field named for the expected outcome.
     */
    private fun toggleText(disableText: Boolean, mgDisableTextItem: MgDisableTextItem) {
        if (disableText) {
            // The current time in milliseconds serves as the context that the result carries back.
            mgDisableTextItem.mAbleTextCtx = "${System.currentTimeMillis()}"
            Logger.debug("MgDisableTextItem", "onRequestOperRes mAbleTextCtx:${mgDisableTextItem.mAbleTextCtx}")
            ServiceLocator.get(ChannelInfoProvider::class.java).disableText(
                uid,
                !disableText,
                mgDisableTextItem.mAbleTextCtx
            )
        } else {
            mgDisableTextItem.mDisAbleTextCtx = "${System.currentTimeMillis()}"
            Logger.debug("MgDisableTextItem", "onRequestOperRes mDisAbleTextCtx:${mgDisableTextItem.mDisAbleTextCtx}")
            ServiceLocator.get(ChannelInfoProvider::class.java).disableText(
                uid,
                !disableText,
                mgDisableTextItem.mDisAbleTextCtx
            )
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelRequestOperateResEventArgs(args: ChannelRequestOperateResEventArgs) {
        Logger.info(
            "MgDisableTextItem",
            "onChannelRequestOperateResEventArgs resCode:" + args.resCode + ", operCode:" + args.operateType + ", context:" + args.context
        )
        // Results for other operation types are ignored entirely, including the dismiss below.
        if (args.operateType == SessRequest.ReqType.SESS_DISABLE_TEXT_REQ) {
            if (args.context != null && args.context == this.mAbleTextCtx) {
                // Cleared after a match so a later result carrying this context is not treated as
                // an answer again.
                this.mAbleTextCtx = ""
                when (args.resCode) {
                    0 -> ToastUtil.show("已允许该用户发言")
                    7 -> ToastUtil.show("无该权限,无法操作")
                    else -> ToastUtil.show("操作失败")
                }
            } else if (args.context != null && args.context == this.mDisAbleTextCtx) {
                this.mDisAbleTextCtx = ""
                when (args.resCode) {
                    0 -> {
                        ToastUtil.show("已禁止该用户发言")
                        // Only a successful disable is reported to statistics; a successful
                        // re-allow is not.
                        StatReporter.reportAction("10707", "0002", StatReporter.getReportParams())
                    }
                    7 -> ToastUtil.show("无该权限,无法操作")
                    else -> ToastUtil.show("操作失败")
                }
            }
            // Runs for every disable-text result, even one whose context matches neither stored
            // request.
            dismiss()
        }
    }

    override fun buildItem(): DialogMenuItem {
        // Label and direction are fixed here; a later change to the list is seen only after the
        // item is rebuilt.
        val disableText = ServiceLocator.get(ChannelInfoProvider::class.java).disableTextList.contains(uid)
        val text = if (disableText) "允许打字发言" else "禁止打字发言"
        val self = this
        return DialogMenuItem(text) {
            toggleText(disableText, self)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = DisableTextEventListener()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

}
