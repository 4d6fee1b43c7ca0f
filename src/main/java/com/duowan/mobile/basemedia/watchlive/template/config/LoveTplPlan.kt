/*
 * Holds the love template type set by the config center, with -1 meaning no value has been set
 * yet. isNative falls back to the value stored in the dreamer key-value store, and mark writes the
 * current value back to that store.
 */
package com.duowan.mobile.basemedia.watchlive.template.config

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.dreamer.mmkv.CommonKVStore

@BssConfig(bssCode = "dreamer", name = "LoveTplPlanConfig")
class LoveTplPlan {
    @BssValue(property = "love_template", key = "isNative")
    var tplType = -1

    fun isNative(): Boolean {
        // 如果没取值，用上次记录的
        if (tplType == -1) {
            tplType = CommonKVStore.instance
                .dreamerKvComponent
                .getInt("love_template_type", 1)
        }
        // Only 0 means not native, so any other value counts as native, including the stored
        // default 1.
        return if (tplType == 0) false else true
    }

    fun mark() {
        CommonKVStore.instance
            .dreamerKvComponent
            .putInt("love_template_type", tplType);
    }
}
