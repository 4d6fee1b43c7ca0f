/*
 * Supplies a config-center entry that turns a flat string map into a LantaRenAudioPublishType and
 * falls back to a fresh instance when nothing is configured. getBssCode and getName return fixed
 * identifiers, and parse reads one integer and copies it onto a new object only when it is
 * present.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean;

import com.example.configcenter.BaseConfig;
import com.example.configcenter.ParseUtil;

import java.util.Map;

public class LantaRenAudioPublishConfig extends BaseConfig<LantaRenAudioPublishType> {

    public String getBssCode() {
        return "dreamer";
    }

    public String getName() {
        return "LantaRenAudioPublishConfig";
    }

    @Override
    protected LantaRenAudioPublishType defaultValue() {
        return new LantaRenAudioPublishType();
    }

    @Override
    public LantaRenAudioPublishType parse(Map<String, String> map) {
        // Each call builds its own object, so earlier parse results are not changed by a later
        // call.
        final LantaRenAudioPublishType type = new LantaRenAudioPublishType();

        // Reads publish_non_group under selfbuild_template. A null result leaves the fresh
        // LantaRenAudioPublishType untouched, so the outcome equals defaultValue().
        final Integer publish_non_group = ParseUtil.parseInteger(map, "selfbuild_template", "publish_non_group");
        if (publish_non_group != null) {
            type.setPublishNonGroup(publish_non_group);
        }
        return type;
    }
}
