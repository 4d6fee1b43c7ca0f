/*
 * Produces an AudioConfigPubless from the config-center map, setting only the aivad flag from the
 * "audio_config" group and otherwise leaving a freshly built object as it is.
 */
package com.yy.mobile.plugin.fennero.core.media;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class AudioConfigLoader extends BaseConfig<AudioConfigPubless> {

    @Override
    protected AudioConfigPubless defaultValue() {
        return new AudioConfigPubless();
    }

    public String getName() {
        return "audio_config";
    }

    public String getBssCode() {
        return "dreamer";
    }

    @Override
    public AudioConfigPubless parse(Map<String, String> map) {
        AudioConfigPubless config = new AudioConfigPubless();

        // Here the group name matches the value getName returns, both being "audio_config".
        Boolean aivad = ParseUtil.parseBoolean(map, "audio_config", "aivad");
        if(aivad != null) {
            config.setAivad(aivad);
        }

        return config;
    }

}
