/*
 * Wraps a gift-panel send button. initView attaches a click handler and applies the enabled look.
 * Each tap passes a network check, then a login check, before the listener's onSend is called.
 * updateSendEnabled changes the background drawable and the enabled flag together. The text, width
 * and visibility setters touch only the button, never rootView. release drops the listener, so
 * later taps still run the checks but reach no one.
 */
package com.solvario.giftlib.uiwrapper.bottom

import android.content.Context
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.DialogManager

class GiftSendBtnContainer(
    private val context: Context,
    private val rootView: View?,
    private val sendButton: YYTextView?,
    private var sendBtnListener: GiftSendBtnListener?
) {
    private val logTag = "GiftSendBtnContainer"

    fun getRootView(): View? {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("getMRootView"))
        return this.rootView
    }

    fun initView(enable: Boolean) {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("initView", enable))
        // Each initView call replaces the previous click handler, so repeated calls do not stack
        // sends.
        this.sendButton?.setOnClickListener {
            LogInjectManager.info(
                "Inject_GiftSendBtnContainer",
                arrayOf<Any?>("initView\$lambda-0", this, it)
            )
            Logger.debug(this.logTag, "quadeLioSendBtn clicked")
            checkAndSend()
        }
        updateSendEnabled(enable)
    }

    private fun checkAndSend() {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("onSendGift"))
        // Network is checked before login, so an offline tap shows the no-network toast whatever
        // the login state. A logged-out tap while online only writes a debug log.
        if (!NetUtil.isNetworkAvailable(this.context)) {
            DialogManager.showToast(context.getString(R.string.ent_no_net_hint))
            Logger.debug(this.logTag, "#sendGift# click send btn no net")
        } else if (LoginHelper.isLogin()) {
            sendBtnListener?.onSend()
        } else {
            Logger.debug(this.logTag, "#sendGift# click send btn no login")
        }
    }

    fun release() {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("onDestroy"))
        // The button keeps its click handler after this, and the null-checked call in checkAndSend
        // turns later taps into no-ops for sending.
        this.sendBtnListener = null
    }

    fun getContext(): Context {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("getContext"))
        return this.context
    }

    fun updateSendEnabled(enable: Boolean) {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("onSendEnable", enable))
        val id =
            if (enable) R.drawable.bg_gift_panel_send_btn else R.drawable.bg_gift_panel_send_btn_disable
        sendButton?.background = context.resources.getDrawable(id, null)

        sendButton?.isEnabled = enable
    }

    fun setSendButtonText(
        text: String,
        width: Int = -1
    ) {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("setSendButtonText", text, width))
        sendButton?.text = text
        // -1 means keep the current width. Because MATCH_PARENT is also -1, it cannot be set here,
        // while WRAP_CONTENT (-2) or a pixel value is applied.
        if (width != -1) {
            // Without layout params the width is skipped, but requestLayout still runs.
            sendButton?.layoutParams?.run {
                this.width = width
            }
            sendButton?.requestLayout()
        }
    }

    fun setContainerVisible(show: Boolean) {
        LogInjectManager.info("Inject_GiftSendBtnContainer", arrayOf<Any?>("showSendContainer", show))
        Logger.debug(logTag, "showSendContainer:$show")
        if (show) {
            this.sendButton?.visibility = View.VISIBLE
        } else {
            this.sendButton?.visibility = View.INVISIBLE
        }
    }
}
