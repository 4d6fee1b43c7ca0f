/*
 * Turns a string map into a StarLightConfig. parse starts from a new StarLightConfig and reads
 * twelve keys in the star_light_config group, calling the matching setter only when ParseUtil
 * returns a non-null value, so absent keys keep that new object's defaults. defaultValue returns a
 * plain new instance, and getBssCode and getName return fixed strings.
 */
package com.yy.dreamer.starlight.publess;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class StarLightConfigLoader extends BaseConfig<StarLightConfig> {
    @Override
    protected StarLightConfig defaultValue() {
        return new StarLightConfig();
    }

    public String getBssCode() {
        return "dreamer";
    }

    public String getName() {
        return "StarLightConfigData";
    }

    @Override
    public StarLightConfig parse(Map<String, String> value) {
        StarLightConfig stampConfig = new StarLightConfig();
        Integer isOpen = ParseUtil.parseInteger(value, "star_light_config", "is_open");
        if (isOpen != null) {
            stampConfig.setOpen(isOpen);
        }
        Float screenshotRatio = ParseUtil.parseFloat(value, "star_light_config", "screenshot_ratio");
        if (screenshotRatio != null) {
            stampConfig.setScreenshotRatio(screenshotRatio);
        }
        Integer minHeight = ParseUtil.parseInteger(value, "star_light_config", "min_height");
        if (minHeight != null) {
            stampConfig.setMinHeight(minHeight);
        }
        // Key android_draw_cache is read as an integer, not a boolean, and passed as is to
        // setDrawCacheEnable.
        Integer drawCacheEnable = ParseUtil.parseInteger(value, "star_light_config", "android_draw_cache");
        if (drawCacheEnable != null) {
            stampConfig.setDrawCacheEnable(drawCacheEnable);
        }
        // The key cover_pic_width feeds setCoverPicWidth, even though the local is named minWidth.
        Integer minWidth = ParseUtil.parseInteger(value, "star_light_config", "cover_pic_width");
        if (minWidth != null) {
            stampConfig.setCoverPicWidth(minWidth);
        }
        // capture_timeout and pix_copy_delay are parsed as Long, so values beyond the int range
        // still fit.
        Long captureTimeout = ParseUtil.parseLong(value, "star_light_config", "capture_timeout");
        if (captureTimeout != null) {
            stampConfig.setCaptureTimeout(captureTimeout);
        }
        Integer maxRetryCount = ParseUtil.parseInteger(value, "star_light_config", "max_retry_count");
        if (maxRetryCount != null) {
            stampConfig.setMaxRetryCount(maxRetryCount);
        }
        // The three role tag background entries are kept as strings, one key per level.
        String iconLv1 = ParseUtil.parseString(value, "star_light_config", "role_tag_bg_lv1");
        if (iconLv1 != null) {
            stampConfig.setRoleTagBgLv1(iconLv1);
        }
        String iconLv2 = ParseUtil.parseString(value, "star_light_config", "role_tag_bg_lv2");
        if (iconLv2 != null) {
            stampConfig.setRoleTagBgLv2(iconLv2);
        }
        String iconLv3 = ParseUtil.parseString(value, "star_light_config", "role_tag_bg_lv3");
        if (iconLv3 != null) {
            stampConfig.setRoleTagBgLv3(iconLv3);
        }
        Integer roleTagBgWidth = ParseUtil.parseInteger(value, "star_light_config", "role_tag_bg_w");
        if (roleTagBgWidth != null) {
            stampConfig.setRoleTagBgWidth(roleTagBgWidth);
        }
        Long pixelCopyDelay = ParseUtil.parseLong(value, "star_light_config", "pix_copy_delay");
        if (pixelCopyDelay != null) {
            stampConfig.setPixelCopyDelay(pixelCopyDelay);
        }
        return stampConfig;
    }
}
