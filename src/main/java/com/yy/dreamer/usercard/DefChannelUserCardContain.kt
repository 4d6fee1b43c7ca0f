/*
 * Adapts a nullable UserCardHost to the ChannelUserCardContain contract by passing dismissal,
 * activity, context, dialog manager, extras and loading calls through to the provider. When no
 * provider is set, these calls do nothing or return null. checkValid tells callers whether the
 * host activity can still show a card.
 */
package com.yy.dreamer.usercard

import android.content.Context
import android.os.Build
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.yy.mobile.plugin.fennero.core.api.UserCardHost
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager

open class DefChannelUserCardContain(
    uid: Long = 0L,
    showPrivateChatBtn: Boolean = false,
    isShowQuadeLio: Boolean = false,
    protected val provider: UserCardHost?
) : ChannelUserCardContain(
    uid,
    showPrivateChatBtn,
    isShowQuadeLio
) {

    override fun dismiss() {
        provider?.dismiss()
    }

    override fun activity(): FragmentActivity? = provider?.activity()

    override fun context(): Context? = provider?.context()

    override fun obtainDialogManager(): DialogManager? {
        return provider?.obtainDialogManager()
    }

    override fun getExtra() = provider?.getExtra()

    override fun showLoading(msg: String?) {
        provider?.showLoading(msg)
    }

    override fun hideLoading() {
        provider?.hideLoading()
    }

    override fun onInitViews(view: View) {

    }

    /**
     * Returns false and logs a warning when the provider is missing, or when its activity is null,
     * finishing or destroyed. A missing provider logs the same message as a null activity.
     */
    override fun checkValid(): Boolean {
        val provider = provider ?: run {
            Logger.warn("DefChannelUserCardContain", "#ucard# activity is null")
            return false
        }
        val activity = provider.activity()
        if (activity == null) {
            Logger.warn("DefChannelUserCardContain", "#ucard# activity is null")
            return false
        }
        if (activity.isFinishing) {
            Logger.warn("DefChannelUserCardContain", "#ucard# activity is isFinishing")
            return false
        }
        // isDestroyed exists only from API 17, so on older devices a destroyed but unfinished
        // activity passes this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The activity is fetched from the provider again here, and a null result counts as
            // not destroyed.
            val destroy = provider.activity()?.run {
                isDestroyed
            } ?: false
            if (destroy) {
                Logger.warn("DefChannelUserCardContain", "#ucard# activity is isDestroyed")
                return false
            }
        }
        return true
    }
}
