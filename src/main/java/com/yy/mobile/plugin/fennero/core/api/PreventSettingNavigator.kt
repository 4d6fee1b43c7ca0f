/*
 * Contract for going from a given Context to the minor-protection settings page.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context

/**
 * 未成年标识的跳转router
 */
interface PreventSettingNavigator {
    fun navigaitonToPreventsetting(context: Context)
}
