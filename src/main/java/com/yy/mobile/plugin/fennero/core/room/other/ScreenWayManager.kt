/*
 * Saves and reads a screen-mode flag in a shared key-value store, using one lazily created
 * instance. Each method logs its call before doing anything else.
 */
package com.yy.mobile.plugin.fennero.core.room.other

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.mmkv.CommonKVStore

class ScreenWayManager {

    companion object {
        private var sInstance: ScreenWayManager? = null

        // Lazily created shared instance
        fun instance(): ScreenWayManager? {
            LogInjectManager.info("Inject_MimiScreenManager\$Companion", arrayOf<Any?>("instance"));
            if (sInstance == null) {
                sInstance = ScreenWayManager()
            }
            return sInstance
        }
    }

    fun isScreenWayOld(): Boolean {
        LogInjectManager.info("Inject_MimiScreenManager", arrayOf<Any?>("isScreenWayOld"));
        // A missing key reads as "0", so this stays true until something other than "0" is saved.
        return CommonKVStore.getInstance().getKv().getString("TAG_TYPE_SCREEN_MIMI", "0") == "0";
    }

    fun saveScreenWay(type: String) {
        LogInjectManager.info("Inject_MimiScreenManager", arrayOf<Any?>("saveScreenWay", type));
        // The type is stored as given, so saving "0" makes isScreenWayOld true again.
        CommonKVStore.getInstance().getKv().putString("TAG_TYPE_SCREEN_MIMI", type);
    }
}
