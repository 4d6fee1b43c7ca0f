/*
 * Container template for the voice-room watch-live delegate, built the same way as the love-room
 * one. ElvoDexBaseConfig is its only config, and that config's setUpDreamerWatchLiveDelegate
 * builds the delegate's arguments.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import android.os.Bundle;

import app.module.ModuleTag;

import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.LevelIdHolder;
import com.yy.mobile.lib.dorviria.R;

import java.util.HashMap;

/**
 * 观看直播容器
 *
 */
public class VoiceWatchLiveContainer extends BaseContainerTemplate<VoiceWatchLiveDelegate> {

    public VoiceWatchLiveContainer() {
        // Registered only for ElvoDexBaseConfig, at level 100 in zw_voice_watch_live_container.
        super(500);

        // Assigns a new map that holds this container's single entry.
        configs = new HashMap<>();
        configs.put(
            ElvoDexBaseConfig.class,
            new LevelIdHolder(100, R.id.zw_voice_watch_live_container)
        );
    }

    @Override
    public final VoiceWatchLiveDelegate createComponent(Bundle args) {

        // Each call makes a fresh delegate and attaches the given Bundle, null included, as its
        // fragment arguments.
        VoiceWatchLiveDelegate fragment = new VoiceWatchLiveDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Bundle createBundle(Class<? extends ModuleTag> typeClz) {
        // The identity check means subclasses of ElvoDexBaseConfig and any other type get null.
        if (typeClz == ElvoDexBaseConfig.class) {
            //按业务方式返回需要传递的参数
            return ElvoDexBaseConfig.setUpDreamerWatchLiveDelegate();
        }
        return null;
    }
}
