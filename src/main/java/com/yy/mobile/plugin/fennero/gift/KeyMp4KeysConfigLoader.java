/*
 * Registers a config named KeyMp4Keys whose parser copies the giftmp4keys string from the config
 * map onto a new KeyMp4KeysConfig. When parseString gives null, the object keeps whatever its
 * constructor sets, which matches defaultValue().
 */
package com.yy.mobile.plugin.fennero.gift;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class KeyMp4KeysConfigLoader extends BaseConfig<KeyMp4KeysConfig> {
    public String getBssCode() {
        return "dreamer";
    }

    public String getName() {
        return "KeyMp4Keys";
    }

    @Override
    protected KeyMp4KeysConfig defaultValue() {
        return new KeyMp4KeysConfig();
    }

    @Override
    public KeyMp4KeysConfig parse(Map<String, String> map) {
        final KeyMp4KeysConfig impl = new KeyMp4KeysConfig();

        final String keys = ParseUtil.parseString(map, "giftmp4keys", "");
        if (keys != null) {
            impl.setKeys(keys);
        }
        return impl;
    }
}
