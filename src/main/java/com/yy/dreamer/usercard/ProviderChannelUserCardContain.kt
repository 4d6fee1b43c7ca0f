/*
 * Adapts a channel user card to an external UserCardHost by forwarding host-facing hooks
 * (activity, context, extras, dismissal, loading indicator, dialog manager) to provider. When
 * provider is null, each getter yields null and each action does nothing. checkValid builds on the
 * forwarded activity to decide whether the card can still show UI.
 */
package com.yy.dreamer.usercard

import android.content.Context
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.OkCancelDialog

open class ProviderChannelUserCardContain(
    mUid: Long = 0,
    mShowPrivateChatBtn: Boolean = false,
    mIsShowQuadeLio: Boolean = false,
    protected val provider: UserCardHost?
) : ChannelUserCardContain(mUid, mShowPrivateChatBtn, mIsShowQuadeLio) {

    /**
     * Empty override, so this subclass adds no view setup of its own.
     */
    override fun onInitViews(view: View) {}

    override fun activity(): FragmentActivity? {
        return provider?.activity()
    }

    override fun dismiss() {
        provider?.dismiss()
    }

    override fun getExtra(): Map<String, Any>? {
        return provider?.getExtra()
    }

    override fun context(): Context? {
        return provider?.context()
    }

    override fun showLoading(msg: String?) {
        provider?.showLoading(msg)
    }

    override fun hideLoading() {
        provider?.hideLoading()
    }

    override fun obtainDialogManager(): OkCancelDialog? {
        return provider?.obtainDialogManager()
    }

    /**
     * Returns false when the provider gives no activity (a null provider counts), the activity is
     * finishing, or, on API 17 and above where Activity.isDestroyed exists, it is destroyed;
     * otherwise returns true.
     */
    override fun checkValid(): Boolean {
        if (provider?.activity() == null) {
            Logger.warn("DefChannelUserCardContain", "#ucard# activity is null")
            return false
        }
        if (provider?.activity()?.isFinishing == true) {
            Logger.warn("DefChannelUserCardContain", "#ucard# activity is isFinishing")
            return false
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (provider?.activity()?.isDestroyed == true) {
                Logger.warn("DefChannelUserCardContain", "#ucard# activity is isDestroyed")
                return false
            }
            return true
        } else {
            return true
        }
    }
}
