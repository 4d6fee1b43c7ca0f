/*
 * Shows a channel user card inside an activity of its own. onCreate reads the uid, private-chat
 * flag and default tab from the launching intent and shows the card on this activity's fragment
 * manager. The activity finishes itself when a ChannelUserCardDestroyEvent arrives. A center view
 * can be handed over beforehand through the static setter, and the next card shown takes it and
 * clears it. The float button manager is resumed while this screen is in front and paused when it
 * leaves.
 */
package com.yy.dreamer.usercard.biz

import android.os.Bundle
import android.view.ViewGroup

import app.ixridor.GalraTraApi
import channelevent.ChannelUserCardDestroyEvent

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.usercard.ChannelUserCard
import com.yy.mobile.util.DontProguardClass
import com.yy.peiwan.baseui.BaseActivity
import com.yy.peiwan.util.StatusBarUtil

@DontProguardClass
class ChannelUserCardWrapperActivity : BaseActivity() {

    companion object {
        const val KEY_UID = "key_uid"
        const val KEY_SHOW_PRIVATE_CHAT_BTN = "key_show_private_chat_btn"

        private const val TAG = "ChannelUserCardWrapperA"

        /**
         * Static, so it outlives any one activity instance. It must be set before onCreate runs
         * for the card to receive it.
         */
        private var centerView: ViewGroup? = null

        @JvmStatic
        fun getCenterView(): ViewGroup? {
            return centerView
        }

        @JvmStatic
        fun setCenterView(centerView: ViewGroup?) {
            ChannelUserCardWrapperActivity.centerView = centerView
        }

        @JvmStatic
        fun init() {
        }
    }

    private var mEventBinder: EventBinder? = null

    override fun applyStatusBar(statusBarHeight: Int): Boolean {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        return true
    }

    override fun isChannelActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // uid defaults to -1, so the card is shown only for a positive uid. A missing
            // private-chat flag means the button is shown.
            val uid = intent.getLongExtra(KEY_UID, -1)
            val showPrivateChat = intent.getBooleanExtra(KEY_SHOW_PRIVATE_CHAT_BTN, true)
            val userInfoShowTab = it.getStringExtra("extra_user_info_show_tab")
            if (uid > 0) {
                showChannelUserCard(uid, showPrivateChat, userInfoShowTab)
            }
        }
    }

    private fun showChannelUserCard(uid: Long, showPrivateChatBtn: Boolean, userDefTab: String?) {
        ChannelUserCard.showWithTab(
            this, supportFragmentManager,
            uid,
            centerView,
            showPrivateChatBtn,
            null, null,
            false,
            userDefTab
        )
        // Cleared after the card takes it so a later card cannot pick up a stale view. When uid is
        // not positive, this line is never reached and the view stays set.
        ChannelUserCardWrapperActivity.centerView = null
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and then reused on every later bind cycle.
        if (mEventBinder == null) {
            mEventBinder = ChannelUserCardEventProxy()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    /**
     * The float button manager is paused while this screen is not in front; this is skipped when
     * GalraTraApi is unavailable.
     */
    override fun onPause() {
        super.onPause()
        DartsApi.getDartsNullable(GalraTraApi::class.java)?.setFloatButtonManagerResume(false)
    }

    override fun onResume() {
        super.onResume()
        DartsApi.getDartsNullable(GalraTraApi::class.java)?.setFloatButtonManagerResume(true)
    }

    @BusEvent(scheduler = 2)
    fun onChannelUserCardDestroyEvent(arg: ChannelUserCardDestroyEvent) {
        // Closes the wrapper once the card it hosts reports that it has been destroyed.
        finish()
    }
}
