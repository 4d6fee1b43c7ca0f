// Stand-in for the config core's ConfessionTextConfig: the default confession wall texts (com.yy.core.config.entity.ConfessionTextConfig).
package com.yy.core.config.entity;

import java.util.ArrayList;
import java.util.List;

public class ConfessionTextConfig {
    public List<String> lovewall_default_text = new ArrayList<>();

    public List<String> getLovewall_default_text() {
        return lovewall_default_text;
    }

    public void setLovewall_default_text(List<String> lovewall_default_text) {
        this.lovewall_default_text = lovewall_default_text;
    }

    @Override
    public String toString() {
        return "ConfessionTextConfig{" + "lovewall_default_text=" + lovewall_default_text + "}";
    }
}
