/*
 * Turns the config center's string map for this entry into a FastInputConfig. It starts from a
 * default object and overwrites delay, count, duration and genieEffect only where each of them
 * yields an integer.
 */
package com.yy.mobile.plugin.fennero.core.emotions;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

/**
 * Parses the "shortInputConf" entry of the "dreamer" group into a FastInputConfig; each value
 * that is missing keeps the FastInputConfig default.
 */
public class BssShortInputConfig extends BaseConfig<FastInputConfig> {

    @Override
    protected FastInputConfig defaultValue() {
        return new FastInputConfig();
    }

    public String getName() {
        return "shortInputConf";
    }

    public String getBssCode() {
        return "dreamer";
    }

    @Override
    public FastInputConfig parse(Map<String, String> map) {
        FastInputConfig config = new FastInputConfig();
        // All four values are looked up under this one property name, each with its own sub key.
        String property = FastInputConfigConstants.PROPERTY_NAME;

        Integer delay = ParseUtil.parseInteger(map, property, "delay");
        // A null result leaves the default value in place; for example, a map that gives only
        // delay changes only the delay.
        if (delay != null) {
            config.setDelay(delay);
        }
        Integer count = ParseUtil.parseInteger(map, property, "count");
        if (count != null) {
            config.setCount(count);
        }
        Integer duration = ParseUtil.parseInteger(map, property, "duration");
        if (duration != null) {
            config.setDuration(duration);
        }
        Integer genieEffect = ParseUtil.parseInteger(map, property, "genieEffect");
        if (genieEffect != null) {
            config.setGenieEffect(genieEffect);
        }
        return config;
    }
}
