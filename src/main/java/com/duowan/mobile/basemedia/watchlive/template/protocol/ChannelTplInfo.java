package com.duowan.mobile.basemedia.watchlive.template.protocol;

import androidx.annotation.NonNull;

/**
 * The template of a channel as the channel-template query answers it (JSON field "tpl").
 */
public class ChannelTplInfo {
    public int tpl;

    @NonNull
    @Override
    public String toString() {
        return "ChannelTplInfo{tpl=" + tpl + "}";
    }
}
