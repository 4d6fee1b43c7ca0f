/*
 * Keeps one lazily created preferences object backed by a private SharedPreferences file named
 * Teenager_mode_pref. Because getSharedInstance is synchronized, concurrent first calls still
 * build a single instance, and the application context is read only on that first call.
 */
package com.yy.common.meltavo.biz.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.pref.BasePreferences

/**
 * 青少年模式偏好设置
 *
 * @see getSharedInstance
 *
 */
class TeenagerModePreferences private constructor(pref: SharedPreferences):
        BasePreferences(pref) {
    
    companion object {
        private var instance: TeenagerModePreferences? = null
        
        @SuppressLint("AvoidUsageApiCheck")
        @Synchronized
        @JvmStatic
        fun getSharedInstance(): TeenagerModePreferences {
            instance = instance ?: TeenagerModePreferences(AppContextHolder.getInstance().getContext()
                    .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE))
            
            // The !! cannot throw here, because instance was assigned just above while the lock is
            // held.
            return instance!!
        }
        
        private const val PREF_NAME = "Teenager_mode_pref"
    }
    
}
