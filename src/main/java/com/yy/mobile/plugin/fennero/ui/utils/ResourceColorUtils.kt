/*
 * Reads string resources through the application context, so no activity or view is needed.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import androidx.annotation.StringRes
import com.yy.common.util.AppContextHolder

/**
 * 按资源 id 取应用的资源
 */
object ResourceColorUtils {
    @JvmStatic
    fun getString(@StringRes resId: Int): String =
        AppContextHolder.getInstance().appContext.resources.getString(resId)
}
