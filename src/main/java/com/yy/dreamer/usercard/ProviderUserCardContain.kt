/*
 * Connects a user card container to a DialogHost. Each override logs its call name through
 * LogInjectManager and then hands the call to the host given at construction. With no host, the
 * getters return null and the actions do nothing. checkValid tells callers whether the host's
 * activity can still show UI.
 */
package com.yy.dreamer.usercard

import android.content.Context
import android.os.Build
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.api.DialogHost
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager

/**
 * The uid and the two flags go to ChannelUserCardContain unchanged; only the nullable provider is
 * kept here.
 */
open class ProviderUserCardContain(mUid: Long = 0,
                              mShowPrivateChatBtn: Boolean = false,
                              mIsShowQuadeLio: Boolean = false,
                              provider: DialogHost?
) : ChannelUserCardContain(mUid, mShowPrivateChatBtn, mIsShowQuadeLio) {

    private val mProvider: DialogHost? = provider

    /**
     * Subclasses read the same host through this getter, and each read is logged.
     */
    protected val provider: DialogHost?
        get() {
            LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("getProvider"))
            return mProvider
        }

    override fun activity(): FragmentActivity? {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("activity"))
        return mProvider?.activity()
    }

    override fun context(): Context? {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("context"))
        return mProvider?.context()
    }

    override fun obtainDialogManager(): DialogManager? {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("obtainDialogManager"))
        return mProvider?.obtainDialogManager()
    }

    override fun dismiss() {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("dismiss"))
        mProvider?.dismiss()
    }

    override fun hideLoading() {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("hideLoading"))
        mProvider?.hideLoading()
    }

    override fun showLoading(message: String?) {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("showLoading", message))
        mProvider?.showLoading(message)
    }

    override fun getExtra(): Map<String, Any>? {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("getExtra"))
        return mProvider?.getExtra()
    }

    /**
     * The checks run in order and stop at the first failure, so a finishing activity gives false
     * without the destroyed check. For example, an activity with isFinishing true returns false
     * after one warning.
     */
    override fun checkValid(): Boolean {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("checkValid"))
        // A null mProvider also lands here, because the safe call gives null.
        if (mProvider?.activity() == null) {
            Logger.warn("DefChannelUserCardContain", "#ucard# activity is null")
            return false
        }

        if (mProvider?.activity()?.isFinishing == true) {
            Logger.warn("DefChannelUserCardContain", "#ucard# activity is isFinishing")
            return false
        }

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices skip
        // that check and count as valid.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mProvider?.activity()?.isDestroyed == true) {
                Logger.warn("DefChannelUserCardContain", "#ucard# activity is isDestroyed")
                false
            } else
                true
        } else {
            true
        }
    }

    /**
     * This only logs the view and sets nothing up.
     */
    override fun onInitViews(view: View) {
        LogInjectManager.info("Inject_DefChannelUserCardContain", *arrayOf<Any?>("onInitViews", view))
    }
}
