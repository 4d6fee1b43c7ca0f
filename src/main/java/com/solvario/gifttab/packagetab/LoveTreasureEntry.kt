/*
 * Holds the settings for one gift-tab entry. Each field is tied to a key under the one shared
 * property name in the "dreamer" config code. The field initializers are what a fresh instance
 * holds, and LoveTreasureParser reads such an instance until a pull replaces it.
 */
package com.solvario.gifttab.packagetab

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "dreamer", name = "LoveTreasureEntryConfig")
class LoveTreasureEntry {

    companion object {
        /**
         * Every field in this class uses this property, so all eleven keys are read from one
         * config property.
         */
        private const val PROPERTY_NAME = "love_treasure_switch_config"
    }

    @BssValue(key = "enabled", property = PROPERTY_NAME)
    var enabled = false

    @BssValue(key = "icon", property = PROPERTY_NAME)
    var iconUrl = ""

    @BssValue(key = "name", property = PROPERTY_NAME)
    var name = ""

    @BssValue(key = "hovertips", property = PROPERTY_NAME)
    var hoverTips = ""

    @BssValue(key = "need_login", property = PROPERTY_NAME)
    var isNeedLogin = true

    @BssValue(key = "out_show", property = PROPERTY_NAME)
    var isOutShow = false

    @BssValue(key = "url", property = PROPERTY_NAME)
    var actionUrl = ""

    @BssValue(key = "win_type", property = PROPERTY_NAME)
    var winType = 3

    @BssValue(key = "win_radio", property = PROPERTY_NAME)
    var winRadio = 0.5f

    @BssValue(key = "extra", property = PROPERTY_NAME)
    var extra = ""

    @BssValue(key = "allow_sub_game_type", property = PROPERTY_NAME)
    var allowSubGameType = -1

    override fun toString(): String {
        // Lists every field. LoveTreasureParser logs each pulled entry through a string template,
        // which calls this.
        return "LoveTreasureEntry(enabled=$enabled, iconUrl='$iconUrl', name='$name', hoverTips='$hoverTips', isNeedLogin=$isNeedLogin, isOutShow=$isOutShow, actionUrl='$actionUrl', winType=$winType, winRadio=$winRadio, extra='$extra', allowSubGameType=$allowSubGameType)"
    }
}
