/*
 * Builds a DalneLioConfig from a config-center key map by reading an enable switch, two long time
 * values and an auto-close flag under the "DalneLio" group. defaultValue supplies a fresh
 * DalneLioConfig, and getName and getBssCode return the constant identifiers this loader reports.
 */
package com.yy.mobile.plugin.fennero.core.dalnelio;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class DalneLioConfigLoader extends BaseConfig<DalneLioConfig> {

    @Override
    protected DalneLioConfig defaultValue() {
        return new DalneLioConfig();
    }

    public String getName() {
        return "DalneLio";
    }

    public String getBssCode() {
        return "dreamer";
    }

    /**
     * Each field that ParseUtil leaves null keeps the DalneLioConfig default, so a partial map
     * still yields a usable config.
     */
    @Override
    public DalneLioConfig parse(Map<String, String> map) {
        DalneLioConfig loginguidConfig = new DalneLioConfig();

        // The enable flag is read from the key "switch", not "enable", so the remote key must
        // carry that name for setEnable to be reached.
        Boolean enable = ParseUtil.parseBoolean(map, "DalneLio", "switch");
        if(enable != null) {
            loginguidConfig.setEnable(enable);
        }

        Long time = ParseUtil.parseLong(map, "DalneLio", "time");
        if(time != null) {
            loginguidConfig.setTime(time);
        }

        Long closeTime = ParseUtil.parseLong(map, "DalneLio", "closeTime");
        if(closeTime != null){
            loginguidConfig.setCloseTime(closeTime);
        }
        Boolean autoClose = ParseUtil.parseBoolean(map, "DalneLio", "autoClose");
        if(autoClose != null){
            loginguidConfig.setAutoClose(autoClose);
        }
        return loginguidConfig;
    }

}
