/*
 * Turns the raw key/value map from the config center into a JoinSignalDelayConfig. Its code and
 * name strings match the @BssConfig annotation on that class. A missing or unparsed value leaves
 * the field at its default.
 */
package com.duowan.mobile.basemedia.channel.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class JoinSignalDelayConfigParser extends BaseConfig<JoinSignalDelayConfigManager.JoinSignalDelayConfig> {
    public JoinSignalDelayConfigParser() {
    }

    public String getBssCode() {
        return "mobyy-base";
    }

    public String getName() {
        return "JoinSignalDelayConf";
    }

    @Override
    protected JoinSignalDelayConfigManager.JoinSignalDelayConfig defaultValue() {
        return new JoinSignalDelayConfigManager.JoinSignalDelayConfig();
    }

    @Override
    public JoinSignalDelayConfigManager.JoinSignalDelayConfig parse(Map<String, String> configData) {
        JoinSignalDelayConfigManager.JoinSignalDelayConfig config = new JoinSignalDelayConfigManager.JoinSignalDelayConfig();
        // The property and key strings mirror the @BssValue annotation. A null result keeps the
        // default false.
        Boolean one = ParseUtil.parseBoolean(configData, "join_signal_delay","enableDelayOnSlideChannel");
        if (one != null) {
            config.enableDelayOnSlideChannel = one;
        }
        return config;
    }
}
