/*
 * Registers the AndroidLinkUrlDecode config with the config center and turns its raw key-value map
 * into an AndroidLinkUrlDecodeConfig holding one integer enable flag.
 */
package com.yy.mobile.plugin.fennero.core.config;

import androidx.annotation.NonNull;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class LinkUrlDecodeConfig extends BaseConfig<AndroidLinkUrlDecodeConfig> {

    @NonNull
    public String getName() {
        return "AndroidLinkUrlDecode";
    }

    @NonNull
    @Override
    protected AndroidLinkUrlDecodeConfig defaultValue() {
        return new AndroidLinkUrlDecodeConfig();
    }

    @NonNull
    public String getBssCode() {
        return "dreamer";
    }

    @Override
    public AndroidLinkUrlDecodeConfig parse(@NonNull Map<String, String> map) {
        AndroidLinkUrlDecodeConfig android_link_url_decode = new AndroidLinkUrlDecodeConfig();

        Integer enable =
                ParseUtil.parseInteger(map, "andorid_link_url_decode", "enable");

        // A null result leaves the flag at the default from the AndroidLinkUrlDecodeConfig
        // constructor, which is also the kind of object defaultValue returns.
        if (enable != null) {
            android_link_url_decode.setEnable(enable);
        }
        return android_link_url_decode;
    }
}
