/*
 * Config-center entry for the PK voice feature switch. It names the config key and business code,
 * supplies a fresh default object, and turns a raw string map into a PkAudioFunctionPubless.
 */
package com.yy.mobile.plugin.fennero.config.impl;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

/**
 * PK语音功能开关配置
 */

public class PkAudioFunctionConfig extends BaseConfig<PkAudioFunctionPubless> {
    @Override
    protected PkAudioFunctionPubless defaultValue() {
        return new PkAudioFunctionPubless();
    }

    public String getName() {
        return "pk_audio_function";
    }

    public String getBssCode() {
        return "dreamer";
    }

    @Override
    public PkAudioFunctionPubless parse(Map<String, String> map) {
        PkAudioFunctionPubless publess = new PkAudioFunctionPubless();
        // When no integer comes back, setOpen is skipped, so the result keeps whatever open value
        // its constructor gives.
        Integer pkAudioFunction = ParseUtil.parseInteger(map, "pk_audio_function", "is_open");
        if (pkAudioFunction != null) {
            publess.setOpen(pkAudioFunction);
        }


        // A new object is returned on each call, even when the map holds nothing usable.
        return publess;
    }
}
