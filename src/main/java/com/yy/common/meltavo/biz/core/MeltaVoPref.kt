/*
 * Lazily creates one shared preference helper backed by a private SharedPreferences file. On its
 * first call, getInstance opens the file through the app context and then returns the same object
 * every time.
 */
package com.yy.common.meltavo.biz.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppEnvironment
import com.yy.mobile.util.pref.PrefHelper

/**
 * 保存播放音乐信息
 */
class MeltaVoPref private constructor(pref: SharedPreferences) : PrefHelper(pref) {

    companion object {

        @JvmStatic
        private var sInstance: MeltaVoPref? = null

        @SuppressLint("AvoidUsageApiCheck")
        @JvmStatic
        @Synchronized
        fun getInstance(): MeltaVoPref {
            LogInjectManager.info("Inject_MeltaVoPref\$Companion", arrayOf<Any?>("instance"))
            // The check and the assignment run under the companion lock, so concurrent first calls
            // create only one instance.
            if (sInstance == null) {
                val pref = AppEnvironment.getInstance().context.getSharedPreferences(
                    PREFS_NAME, Context.MODE_PRIVATE)
                sInstance = MeltaVoPref(pref)
            }
            return sInstance!!
        }

        private const val PREFS_NAME = "Teenager_mode_pref"
    }
}
