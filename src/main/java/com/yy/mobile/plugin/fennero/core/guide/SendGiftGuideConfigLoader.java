/*
 * Turns the config-center map into a SendGiftGuideConfig by reading delay, enable and content from
 * the "sendgift_guid_config" group. Any key that ParseUtil returns as null keeps whatever
 * SendGiftGuideConfig sets by default.
 */
package com.yy.mobile.plugin.fennero.core.guide;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class SendGiftGuideConfigLoader extends BaseConfig<SendGiftGuideConfig> {

    @Override
    protected SendGiftGuideConfig defaultValue() {
        return new SendGiftGuideConfig();
    }

    public String getName() {
        return "SendGiftGuide";
    }

    public String getBssCode() {
        return "dreamer";
    }

    @Override
    public SendGiftGuideConfig parse(Map<String, String> map) {
        SendGiftGuideConfig sendGiftGuideConfig = new SendGiftGuideConfig();

        // The group read here is "sendgift_guid_config", not the name returned by getName, so
        // changing one string does not change the other.
        Integer delay = ParseUtil.parseInteger(map, "sendgift_guid_config", "delay");
        if(delay != null) {
            sendGiftGuideConfig.setDelay(delay);
        }

        Boolean enable = ParseUtil.parseBoolean(map, "sendgift_guid_config", "enable");
        if(enable != null) {
            sendGiftGuideConfig.setEnable(enable);
        }

        String content = ParseUtil.parseString(map, "sendgift_guid_config", "content");
        if(content != null) {
            sendGiftGuideConfig.setContent(content);
        }

        return sendGiftGuideConfig;
    }

}
