/*
 * Config-center entry with a fixed business code and name. parse reads the integer under
 * "autoClearMagicDragTI" and passes it to SlipTimerConfigData.parseSlipTimer. defaultValue
 * supplies a freshly constructed SlipTimerConfigData.
 */
package com.duowan.mobile.basemedia.api.channel.config;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class SlipTimerConfig extends BaseConfig<SlipTimerConfigData> {
    public String getBssCode() {
        return "mobyy-business";
    }

    public String getName() {
        return "SlipTimerConfig";
    }

    @Override
    protected SlipTimerConfigData defaultValue() {
        return new SlipTimerConfigData();
    }

    @Override
    public SlipTimerConfigData parse(Map<String, String> map) {
        SlipTimerConfigData data = new SlipTimerConfigData();
        Integer slipTime = ParseUtil.parseInteger(map, "autoClearMagicDragTI", "");
        // When parseInteger gives null, the returned data keeps its constructed defaults, the same
        // as defaultValue().
        if (slipTime != null) {
            data.parseSlipTimer(slipTime);
        }
        return data;
    }
}
