// Stand-in for the config core's ConfessionTextConfig: the default confession wall text (com.yy.core.config.entity.ConfessionTextConfig).
package com.yy.core.config.entity;

public class ConfessionTextConfig {
    public String lovewall_default_text = "";

    public String getLovewall_default_text() {
        return lovewall_default_text;
    }

    public void setLovewall_default_text(String lovewall_default_text) {
        this.lovewall_default_text = lovewall_default_text;
    }

    @Override
    public String toString() {
        return "ConfessionTextConfig{" + "lovewall_default_text=" + lovewall_default_text + "}";
    }
}
