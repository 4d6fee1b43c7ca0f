/*
 * Contract for a source of user-entry cells: subclasses map each UserEnterInfo2 to its display
 * pieces and report flags, and pass events to the UserEnterListener given at construction.
 */
package com.yy.mobile.plugin.fennero.ui

import app.banner.BannerNobleInfo
import app.banner.UserEnterInfo2
import app.banner.UserGrownInfo
import com.yy.android.sniper.api.event.EventCompat

abstract class UserEnterDataSource(private val listener: UserEnterListener) : EventCompat {

    // 一个cell的所有信息封装，开放给外部的接口，全部都接收userEnterInfo
    abstract fun getEnterTitle(userEnterInfo: UserEnterInfo2): String?

    abstract fun getEnterDescription(userEnterInfo: UserEnterInfo2): String?

    abstract fun getEnterBadge(userEnterInfo: UserEnterInfo2): UserGrownInfo?
    abstract fun getEnterCard(userEnterInfo: UserEnterInfo2): BannerNobleInfo?

    abstract fun getEnterContent(userEnterInfo: UserEnterInfo2): String?

    abstract fun getEnterLevel(userEnterInfo: UserEnterInfo2): Int

    /**
     * These flags take no argument, so they describe the source as a whole rather than a single
     * entry.
     */
    abstract fun canShow(): Boolean

    abstract fun isAutoDismiss(): Boolean


    abstract fun isMuted(): Boolean

    abstract fun isSilent(): Boolean

    abstract fun isRepeatable(): Boolean

    /**
     * Subclasses reach the listener only through this getter, because the constructor property is
     * private.
     */
    protected fun getListener(): UserEnterListener {
        return this.listener
    }

    /**
     * The EventCompat hooks have empty bodies here, so subclasses override them only when they
     * need events.
     */
    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }
}
