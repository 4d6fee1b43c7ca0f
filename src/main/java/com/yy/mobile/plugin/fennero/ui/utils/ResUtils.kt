/*
 * Reads colors and strings through the app-wide context from AppContextHolder, and builds resource
 * names from a context the caller passes in.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.content.Context
import com.yy.common.util.AppContextHolder
import io.reactivex.annotations.NonNull

class ResUtils {
    companion object {
        @JvmStatic
        fun getColor(resId: Int): Int {
            return AppContextHolder.getInstance().context.resources.getColor(resId)
        }

        @JvmStatic
        fun getResourceName(@NonNull context: Context, resId: Int): String {
            return AppVersion.getVersion() + context.resources.getResourceEntryName(resId)
        }

        @JvmStatic
        fun getString(resId: Int): String {
            return AppContextHolder.getInstance().context.resources.getString(resId)
        }

    }
}
