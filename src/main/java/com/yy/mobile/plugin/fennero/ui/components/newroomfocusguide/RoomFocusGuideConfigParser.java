package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

/**
 * Reads four integers from the focus_room_guide_config entry into a RoomFocusGuideConfig.
 */
public class RoomFocusGuideConfigParser extends BaseConfig<RoomFocusGuideConfig> {
    @Override
    protected RoomFocusGuideConfig defaultValue() {
        // The fallback is a plain RoomFocusGuideConfig with its own field values.
        return new RoomFocusGuideConfig();
    }

    @Override
    public RoomFocusGuideConfig parse(Map<String, String> configModel) {
        // Starts from a fresh config, so a null result for any key leaves that field at its
        // constructor value.
        RoomFocusGuideConfig roomFocusGuideConfig = new RoomFocusGuideConfig();
        Integer delay = ParseUtil.parseInteger(configModel, "focus_room_guide_config", "delay");
        if (delay != null) {
            roomFocusGuideConfig.setDelay(delay);
        }

        Integer count = ParseUtil.parseInteger(configModel, "focus_room_guide_config", "count");
        if (count != null) {
            roomFocusGuideConfig.setCount(count);
        }

        Integer duration = ParseUtil.parseInteger(configModel, "focus_room_guide_config", "duration");
        if (duration != null) {
            roomFocusGuideConfig.setDuration(duration);
        }

        Integer loginDuration = ParseUtil.parseInteger(configModel, "focus_room_guide_config", "loginDuration");
        if (loginDuration != null) {
            roomFocusGuideConfig.setLoginDuration(loginDuration);
        }

        // Never returns null, even when none of the four keys parse.
        return roomFocusGuideConfig;
    }

    /**
     * Returned unchanged alongside getName.
     */
    public String getBssCode() {
        return "dreamer";
    }

    public String getName() {
        return "roomFocusGuide";
    }
}
