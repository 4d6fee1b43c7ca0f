package com.yy.mobile.plugin.fennero.core.frameratemonitor;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * Parses the "BssFrameRateMonitorConfig" entry of the "dreamer" group: the
 * "channel_monitor_config" property is the JSON of a FrameRateMonitorConfigEntity. A missing or
 * malformed property leaves the data unset.
 */
public class BssFrameRateMonitorConfig extends BaseConfig<FrameRateMonitorConfig> {

    @Override
    protected FrameRateMonitorConfig defaultValue() {
        return new FrameRateMonitorConfig();
    }

    public String getName() {
        return "BssFrameRateMonitorConfig";
    }

    public String getBssCode() {
        return "dreamer";
    }

    @Override
    public FrameRateMonitorConfig parse(Map<String, String> map) {
        FrameRateMonitorConfig config = new FrameRateMonitorConfig();
        String text = ParseUtil.parseString(map, "channel_monitor_config", "");
        if (text != null) {
            try {
                config.setData(new Gson().fromJson(text, FrameRateMonitorConfigEntity.class));
            } catch (JsonSyntaxException e) {
                config.setData(null);
            }
        }
        return config;
    }
}
