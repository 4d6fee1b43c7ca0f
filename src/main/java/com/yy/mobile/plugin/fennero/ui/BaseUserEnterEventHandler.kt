/*
 * Abstract base for handlers that turn a UserEnterInfo2 into the pieces an entry banner needs:
 * flag queries, tag and banner URLs, extra text, grown tag, noble info and an icon resource. It
 * keeps the EnterInfoListener passed at construction and hands it only to subclasses through
 * getListener.
 */
package com.yy.mobile.plugin.fennero.ui

import app.banner.BannerNobleInfo
import app.banner.UserEnterInfo2
import app.banner.UserGrownInfo

import com.yy.android.sniper.api.event.EventCompat

 abstract class BaseUserEnterEventHandler(private val listener: EnterInfoListener) :
    EventCompat {
    /**
     * Bind and unbind hooks required by EventCompat do nothing at this level.
     */
    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }

    abstract fun isEnabled(): Boolean

    abstract fun isVisible(): Boolean

    abstract fun isDismissible(): Boolean

    abstract fun isRepeatable(): Boolean

    abstract fun isPersistent(): Boolean
    protected fun getListener(): EnterInfoListener {
        return listener
    }
    abstract fun getTagUrl(userEnterInfo: UserEnterInfo2): String?
    abstract fun getBannerExtra(userEnterInfo: UserEnterInfo2): String?
    abstract fun getGrownTag(userEnterInfo: UserEnterInfo2): UserGrownInfo?
    abstract fun getBannerInfo(userEnterInfo: UserEnterInfo2): BannerNobleInfo?
    abstract fun getBannerUrl(userEnterInfo: UserEnterInfo2): String?
    abstract fun getIconResId(userEnterInfo: UserEnterInfo2): Int
}
