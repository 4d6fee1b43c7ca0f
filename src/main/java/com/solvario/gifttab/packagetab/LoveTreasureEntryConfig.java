/*
 * Config source for the love treasure entry. The name and business code are fixed strings,
 * defaultValue gives a fresh LoveTreasureEntry, and parse fills such an entry from a string map.
 * Each field is read from the love_treasure_switch_config group with a typed ParseUtil call. A
 * field is set only when that call returns non-null, so absent values keep whatever the new entry
 * starts with.
 */
package com.solvario.gifttab.packagetab;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class LoveTreasureEntryConfig extends BaseConfig<LoveTreasureEntry> {
    public String getName() {
        return "LoveTreasureEntryConfig";
    }

    public String getBssCode() {
        return "dreamer";
    }

    @Override
    protected LoveTreasureEntry defaultValue() {
        return new LoveTreasureEntry();
    }

    @Override
    public LoveTreasureEntry parse(Map<String, String> map) {
        // Starting from a new entry, as defaultValue does, means a map from which every lookup
        // returns null yields an entry matching the default.
        LoveTreasureEntry loveTreasureEntry = new LoveTreasureEntry();
        // For example, if parseBoolean gives null for enabled but parseString gives a value for
        // icon, only setIconUrl runs and enabled keeps the entry's initial value.
        Boolean enabled = ParseUtil.parseBoolean(map,"love_treasure_switch_config","enabled");
        if (enabled != null) {
            loveTreasureEntry.setEnabled(enabled);
        }
        String icon = ParseUtil.parseString(map,"love_treasure_switch_config","icon");
        if (icon != null) {
            loveTreasureEntry.setIconUrl(icon);
        }
        String name = ParseUtil.parseString(map,"love_treasure_switch_config","name");
        if (name != null) {
            loveTreasureEntry.setName(name);
        }
        String hovertips = ParseUtil.parseString(map,"love_treasure_switch_config","hovertips");
        if (hovertips != null) {
            loveTreasureEntry.setHoverTips(hovertips);
        }
        Boolean need_login = ParseUtil.parseBoolean(map,"love_treasure_switch_config","need_login");
        if (need_login != null) {
            loveTreasureEntry.setNeedLogin(need_login);
        }
        Boolean out_show = ParseUtil.parseBoolean(map,"love_treasure_switch_config","out_show");
        if (out_show != null) {
            loveTreasureEntry.setOutShow(out_show);
        }
        String url = ParseUtil.parseString(map,"love_treasure_switch_config","url");
        if (url != null) {
            loveTreasureEntry.setActionUrl(url);
        }
        // win_type and allow_sub_game_type go through parseInteger and win_radio through
        // parseFloat. A null result leaves that field unchanged rather than setting zero.
        Integer win_type = ParseUtil.parseInteger(map,"love_treasure_switch_config","win_type");
        if (win_type != null) {
            loveTreasureEntry.setWinType(win_type);
        }
        Float win_radio = ParseUtil.parseFloat(map,"love_treasure_switch_config","win_radio");
        if (win_radio != null) {
            loveTreasureEntry.setWinRadio(win_radio);
        }
        String extra = ParseUtil.parseString(map,"love_treasure_switch_config","extra");
        if (extra != null) {
            loveTreasureEntry.setExtra(extra);
        }
        Integer allow_sub_game_type = ParseUtil.parseInteger(map,"love_treasure_switch_config","allow_sub_game_type");
        if (allow_sub_game_type != null) {
            loveTreasureEntry.setAllowSubGameType(allow_sub_game_type);
        }
        return loveTreasureEntry;
    }
}
