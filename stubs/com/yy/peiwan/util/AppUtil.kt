// Stand-in for the host app's app helper (com.yy.peiwan.util.AppUtil): whether a package is installed, and
// starting it.
package com.yy.peiwan.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object AppUtil {
    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Starts the package's launch activity; false when it has none. */
    @JvmStatic
    fun launchApp(context: Context, packageName: String): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
