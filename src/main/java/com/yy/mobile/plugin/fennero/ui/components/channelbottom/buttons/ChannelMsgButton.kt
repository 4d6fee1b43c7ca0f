/*
 * A message button for the channel bottom bar, built as a BLConstraintLayout that inflates its own
 * text, image, avatar and red-dot views. A click goes through the login check and then opens the
 * channel message dialog via DartsApi. The dialog's arguments come from ChannelMsgUnreadTracker,
 * and the tracker's style is reset to normal afterwards. The tracker's event binding follows the
 * window attach and detach cycle. In debug, debuggable builds a long press opens a dev tools
 * popup.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import channelmsg.ChannelMsgDialogApi

import helper.ActivityHelper

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.noober.background.view.BLConstraintLayout
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.core.auth.LoginChecker
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelchat.dev.DevToolsPopupComponent
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils2

class ChannelMsgButton @JvmOverloads constructor
    (context: Context, private val fragmentManager: FragmentManager, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BLConstraintLayout(context, attrs, defStyleAttr) {

    // Created first in init and given this button. It supplies msgType and uid for the dialog, and
    // receives style updates.
    private val msgUnreadTracker: ChannelMsgUnreadTracker

    private val avatarView: ImageView
    private val textView: TextView
    private val imageView: ImageView
    private val redDotView: View

    // The buttonX and mButtonX getters come in pairs that return the same underlying views. Every
    // access writes an inject log entry.
    val buttonImageView: ImageView
        get() {
            LogInjectManager.info("Inject_ChannelMsgButton", "getButtonImageView")
            return imageView
        }

    val buttonRedDotView: View
        get() {
            LogInjectManager.info("Inject_ChannelMsgButton", "getButtonRedDotView")
            return redDotView
        }

    val buttonTextView: TextView
        get() {
            LogInjectManager.info("Inject_ChannelMsgButton", "getButtonTextView")
            return textView
        }

    // mButtonAvatar is the only accessor that exposes the avatar view.
    val mButtonAvatar: ImageView
        get() {
            LogInjectManager.info("Inject_ChannelMsgButton", "getMButtonAvatar")
            return avatarView
        }

    val mButtonImageView: ImageView
        get() {
            LogInjectManager.info("Inject_ChannelMsgButton", "getMButtonImageView")
            return imageView
        }

    val mButtonRedDotView: View
        get() {
            LogInjectManager.info("Inject_ChannelMsgButton", "getMButtonRedDotView")
            return redDotView
        }

    val mButtonTextView: TextView
        get() {
            LogInjectManager.info("Inject_ChannelMsgButton", "getMButtonTextView")
            return textView
        }

    init {
        msgUnreadTracker = ChannelMsgUnreadTracker(this)

        // Because attachToRoot is true, the layout's children become direct children of this view,
        // which the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.channel_layout_channel_msg_bottom_button, this, true)
        textView = findViewById(R.id.channel_bottom_button_text)
        imageView = findViewById(R.id.channel_bottom_button_image)
        avatarView = findViewById(R.id.channel_bottom_button_avatar)
        redDotView = findViewById(R.id.channel_bottom_button_red_dot)
        setOnClickListener {
            LogInjectManager.info("Inject_ChannelMsgButton", "_init_\$lambda-0", this, it)
            onButtonClick()
        }

        imageView.contentDescription = "live_bottom_im"
        contentDescription = "desc_view_bottom_msg"

        setupDevToolsLongClick()

        // This runs only after all four views are assigned, so the button starts in the normal
        // style.
        msgUnreadTracker.updateStyle(ChannelMsgUnreadTracker.Style.normal)
    }

    private fun onButtonClick() {
        LogInjectManager.info("Inject_ChannelMsgButton", "onClick")
        Logger.d(TAG, "onClick")
        LoginChecker.checkLogin({
            LogInjectManager.info("Inject_ChannelMsgButton\$onClick\$1", "invoke")
            val dialogApi = DartsApi.getDartsNullable(ChannelMsgDialogApi::class.java)
            // The dialog mode is 0 only for PRIVATE and 1 for every other msgType, so IM passes 1.
            // If DartsApi returns null, no dialog opens, but the style is still reset below.
            dialogApi?.showChannelMsgDialog(context, fragmentManager, if (msgUnreadTracker.msgType != ChannelMsgUnreadTracker.MsgType.PRIVATE) 1 else 0, Bundle().apply {
                // extra_uid is always put, even when uid is 0.
                putLong("extra_uid", msgUnreadTracker.uid)
                // KEY_EXTRA_TYPE is set to 1 only for IM with a nonzero uid. IM with uid 0 omits
                // it, and the uid value alone is passed.
                if(msgUnreadTracker.msgType == ChannelMsgUnreadTracker.MsgType.IM && msgUnreadTracker.uid != 0L) {
                    putInt("KEY_EXTRA_TYPE", 1)
                }
            })
            msgUnreadTracker.updateStyle(ChannelMsgUnreadTracker.Style.normal)
        }, "10728_0007")
        WellatoReporter.reportClick("0007")
    }

    private fun setupDevToolsLongClick() {
        LogInjectManager.info("Inject_ChannelMsgButton", "testLongClickAction")
        val versionInfo = VersionUtil.getVersionInfo(context)
        // Both the version info's debug flag and the app context's debuggable flag must be true.
        // Otherwise no long-click listener is installed at all.
        if (versionInfo.debug) {
            if (AppContextHolder.getAppContext().isDebuggable) {
                setOnLongClickListener {
                    LogInjectManager.info("Inject_ChannelMsgButton", "testLongClickAction\$lambda-1", this, it)
                    // The activity resolved from the view's context is preferred, using its
                    // supportFragmentManager. The constructor's fragmentManager is only the
                    // fallback when no activity is found.
                    val activity = ActivityHelper.ActivityResolver.findActivity(it.context)
                    if (activity != null) {
                        FragmentUtils2.showComponent(
                                it.context,
                                activity.supportFragmentManager,
                                DevToolsPopupComponent::class.java,
                                ""
                        )
                    } else {
                        FragmentUtils2.showComponent(
                                it.context,
                                fragmentManager,
                                DevToolsPopupComponent::class.java,
                                ""
                        )
                    }
                    // Returning true consumes the long press, so the normal click does not also
                    // fire after it.
                    true
                }
            }
        }
    }

    fun showRedDot() {
        LogInjectManager.info("Inject_ChannelMsgButton", "showRedDot")
        redDotView.visibility = View.VISIBLE
    }

    // GONE, unlike INVISIBLE, also removes the dot from layout measurement.
    fun hideRedDot() {
        LogInjectManager.info("Inject_ChannelMsgButton", "hideRedDot")
        redDotView.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        LogInjectManager.info("Inject_ChannelMsgButton", "onAttachedToWindow")
        super.onAttachedToWindow()
        // Binding here and unbinding in onDetachedFromWindow ties the tracker's event subscription
        // to window attachment. Each attach and detach cycle binds again.
        msgUnreadTracker.onEventBind()
    }

    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_ChannelMsgButton", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        msgUnreadTracker.onEventUnBind()
    }

    companion object {
        private const val TAG = "ChannelMsgButton"
    }
}
