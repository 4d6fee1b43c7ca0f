/*
 * Container template for the love-room watch-live delegate. LoveRoomBaseConfig2 is its only
 * config, at level 100 in zw_love_watch_live_container, and that config supplies the delegate's
 * arguments.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import android.os.Bundle;

import app.module.ModuleTag;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.LevelIdHolder;
import com.yy.mobile.lib.dorviria.R;

import java.util.HashMap;

/**
 * 观看直播容器
 *
 */
public class LoveWatchLiveContainer extends BaseContainerTemplate<LoveWatchLiveDelegate> {

    public LoveWatchLiveContainer() {
        // Passes 500 to the base template; the per-config level 100 is set below.
        super(500);

        configs = new HashMap<>();
        configs.put(
            LoveRoomBaseConfig2.class,
            new LevelIdHolder(100, R.id.zw_love_watch_live_container)
        );
    }

    @Override
    public final LoveWatchLiveDelegate createComponent(Bundle args) {

        // A new delegate is created on each call with the given Bundle as its fragment arguments;
        // the method is final, so subclasses cannot change this.
        LoveWatchLiveDelegate fragment = new LoveWatchLiveDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Bundle createBundle(Class<? extends ModuleTag> typeClz) {
        // Identity comparison: any other class, including subclasses of LoveRoomBaseConfig2, gets
        // null arguments.
        if (typeClz == LoveRoomBaseConfig2.class) {
            //按业务方式返回需要传递的参数
            return LoveRoomBaseConfig2.setUpDreamerWatchLiveDelegate();
        }
        return null;
    }
}
