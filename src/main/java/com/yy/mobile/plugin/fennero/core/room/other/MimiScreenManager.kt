/*
 * Provides one lazily created shared manager that reads and writes a screen-mode string under a
 * single key in the common key-value store. Each method logs an inject message before doing its
 * work.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.mmkv.CommonKVStore

class MimiScreenManager {

    companion object {

        private var instance: MimiScreenManager? = null

        /**
         * Builds the instance on the first call and returns that same object afterward, so the
         * nullable result is never null here.
         */
        fun getInstance(): MimiScreenManager? {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info(
                "Inject_MimiScreenManager\$Companion",
                "instance"
            )
            if (instance == null) {
                instance = MimiScreenManager()
            }
            return instance
        }
    }

    /**
     * 是否是老的方式
     */
    fun isScreenWayOld(): Boolean {
        LogInjectManager.info(
            "Inject_MimiScreenManager",
            "isScreenWayOld"
        )
        // A missing key falls back to "0", so an unset store counts as the old way, and any other
        // stored value does not.
        return "0" == CommonKVStore.instance().custCommonKV()
            .getString("TAG_TYPE_SCREEN_MIMI", "0")
    }

    /**
     * 保存
     */
    fun saveScreenWay(type: String) {
        LogInjectManager.info(
            "Inject_MimiScreenManager",
            "saveScreenWay",
            type
        )
        // Stores the string exactly as given, and isScreenWayOld treats only "0" as old.
        CommonKVStore.instance().custCommonKV()
            .putString("TAG_TYPE_SCREEN_MIMI", type)
    }

}
