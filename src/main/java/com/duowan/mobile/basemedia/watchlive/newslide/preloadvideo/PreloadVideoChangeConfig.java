/*
 * Defines the "PreloadVideoChangeConfig" entry under business code "mobyy-room" and turns its
 * metadata map into PreloadVideoChangeConfigData, with three integer switches named enable,
 * enableCoolLaunch and enableHotLaunch.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class PreloadVideoChangeConfig extends BaseConfig<PreloadVideoChangeConfigData> {

    @Override
    protected PreloadVideoChangeConfigData defaultValue() {
        // Fresh data object used when no parsed value is available.
        return new PreloadVideoChangeConfigData();
    }

    public String getBssCode() {
        return "mobyy-room";
    }

    public String getName() {
        return "PreloadVideoChangeConfig";
    }

    @Override
    public PreloadVideoChangeConfigData parse(Map<String, String> metadata) {
        // Parsing always starts from a new default object, so a key missing from one update does
        // not inherit a value from an earlier parse.
        PreloadVideoChangeConfigData newData = new PreloadVideoChangeConfigData();

        Integer enable = ParseUtil.parseInteger(metadata, "PreloadVideoChangeConfig", "enable");
        // When parseInteger returns null, the setter is skipped and the field keeps its
        // constructor default. The same rule applies to the two keys below.
        if (enable != null) {
            newData.setEnable(enable);
        }
        Integer enableCoolLaunch = ParseUtil.parseInteger(metadata, "PreloadVideoChangeConfig", "enableCoolLaunch");
        if (enableCoolLaunch != null) {
            newData.setEnableCoolLaunch(enableCoolLaunch);
        }
        Integer enableHotLaunch = ParseUtil.parseInteger(metadata, "PreloadVideoChangeConfig", "enableHotLaunch");
        if (enableHotLaunch != null) {
            newData.setEnableHotLaunch(enableHotLaunch);
        }
        return newData;
    }
}
