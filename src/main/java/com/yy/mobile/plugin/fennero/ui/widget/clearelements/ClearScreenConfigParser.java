/*
 * Turns a config-center string map into a ClearScreenConfig for the config named
 * ClearScreenSwitch. Each parse call starts from a new config and copies in one open flag when it
 * is present.
 */
package com.yy.mobile.plugin.fennero.ui.widget.clearelements;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class ClearScreenConfigParser extends BaseConfig<ClearScreenConfig> {
    public String getName() {
        return "ClearScreenSwitch";
    }

    public String getBssCode() {
        return "dreamer";
    }

    @Override
    protected ClearScreenConfig defaultValue() {
        return new ClearScreenConfig();
    }

    @Override
    public ClearScreenConfig parse(Map<String, String> map) {
        ClearScreenConfig config = new ClearScreenConfig();
        Integer integer;
        integer = ParseUtil.parseInteger(map, "clear_screen_keep_state", "is_open");
        // A missing or unparsable value is skipped, so the flag keeps the same value a fresh
        // ClearScreenConfig has, as in defaultValue.
        if (integer != null) {
            config.setOpen(integer);
        }
        return config;
    }
}
