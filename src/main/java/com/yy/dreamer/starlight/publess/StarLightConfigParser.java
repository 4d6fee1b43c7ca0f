/*
 * Builds a StarLightConfig from the flat string map the config center supplies, reading every key
 * under the star_light_config group. parse starts from a fresh StarLightConfig and calls a setter
 * only when ParseUtil returns a non-null value. Any key that yields null therefore keeps whatever
 * default StarLightConfig itself sets. getBssCode and getName return fixed identifiers for this
 * config.
 */
package com.yy.dreamer.starlight.publess;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class StarLightConfigParser extends BaseConfig<StarLightConfig> {
    @Override
    protected StarLightConfig defaultValue() {
        // Returns a StarLightConfig with no settings applied, the same starting point parse uses.
        return new StarLightConfig();
    }

    @Override
    public StarLightConfig parse(Map<String, String> result) {
        StarLightConfig config = new StarLightConfig();

        // Each value is looked up by group name plus key name. is_open is passed to setOpen as an
        // Integer, not a boolean.
        Integer ui32Spicialstar_light_configis_open = ParseUtil.parseInteger(result, "star_light_config", "is_open");
        if (ui32Spicialstar_light_configis_open != null) {
            config.setOpen(ui32Spicialstar_light_configis_open);
        }

        Float fStarLightScreenshotRatio = ParseUtil.parseFloat(result, "star_light_config", "screenshot_ratio");
        if (fStarLightScreenshotRatio != null) {
            config.setScreenshotRatio(fStarLightScreenshotRatio);
        }

        Integer iStarLightMiniHeight = ParseUtil.parseInteger(result, "star_light_config", "min_height");
        if (iStarLightMiniHeight != null) {
            config.setMinHeight(iStarLightMiniHeight);
        }

        // The Android draw-cache switch is also an Integer flag.
        Integer iStarLightDrawCacheEnable = ParseUtil.parseInteger(result, "star_light_config", "android_draw_cache");
        if (iStarLightDrawCacheEnable != null) {
            config.setDrawCacheEnable(iStarLightDrawCacheEnable);
        }

        Integer iStarLightCoverPicWidth = ParseUtil.parseInteger(result, "star_light_config", "cover_pic_width");
        if (iStarLightCoverPicWidth != null) {
            config.setCoverPicWidth(iStarLightCoverPicWidth);
        }

        // capture_timeout and, further down, pix_copy_delay are parsed as Long. The other numeric
        // settings are parsed as Integer or Float.
        Long lStarLightCapTimeout = ParseUtil.parseLong(result, "star_light_config", "capture_timeout");
        if (lStarLightCapTimeout != null) {
            config.setCaptureTimeout(lStarLightCapTimeout);
        }

        Integer iStarLightMaxRetryCount = ParseUtil.parseInteger(result, "star_light_config", "max_retry_count");
        if (iStarLightMaxRetryCount != null) {
            config.setMaxRetryCount(iStarLightMaxRetryCount);
        }

        // Each of the three role tag background levels has its own key and is kept as a raw
        // string.
        String sRoleTagBgLv1 = ParseUtil.parseString(result, "star_light_config", "role_tag_bg_lv1");
        if (sRoleTagBgLv1 != null) {
            config.setRoleTagBgLv1(sRoleTagBgLv1);
        }

        String sRoleTagBgLv2 = ParseUtil.parseString(result, "star_light_config", "role_tag_bg_lv2");
        if (sRoleTagBgLv2 != null) {
            config.setRoleTagBgLv2(sRoleTagBgLv2);
        }

        String sRoleTagBgLv3 = ParseUtil.parseString(result, "star_light_config", "role_tag_bg_lv3");
        if (sRoleTagBgLv3 != null) {
            config.setRoleTagBgLv3(sRoleTagBgLv3);
        }

        // The key role_tag_bg_w feeds setRoleTagBgWidth.
        Integer iRoleTageBgWidth = ParseUtil.parseInteger(result, "star_light_config", "role_tag_bg_w");
        if (iRoleTageBgWidth != null) {
            config.setRoleTagBgWidth(iRoleTageBgWidth);
        }

        Long pixCopyDelay = ParseUtil.parseLong(result, "star_light_config", "pix_copy_delay");
        if (pixCopyDelay!= null) {
            config.setPixelCopyDelay(pixCopyDelay);
        }

        // Returned even when no key matched, in which case it is built the same way as
        // defaultValue().
        return config;
    }

    public String getBssCode() {
        return "dreamer";
    }

    public String getName() {
        return "StarLightConfigData";
    }
}
