/*
 * Describes how a WatchLiveDelegate is placed in a container. The constructor registers
 * LoveRoomBaseConfig2 with its container view id; createDelegateArguments supplies that key's
 * Bundle, and createComponent builds a delegate carrying those arguments.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentTemplate;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import templatekey.ComponentKey;

import java.util.HashMap;

public class WatchLiveTemplate extends ComponentTemplate<WatchLiveDelegate> {
    public WatchLiveTemplate() {
        super(500);
        configs = new HashMap<>();
        // LoveRoomBaseConfig2 is the only registered key, so this template can place the delegate
        // only in the love watch-live container.
        configs.put(LoveRoomBaseConfig2.class, new DelegateConfig(100, R.id.zw_love_watch_live_container));
    }

    @Override
    public Bundle createDelegateArguments(Class<? extends ComponentKey> key) {
        if (key == LoveRoomBaseConfig2.class) {
            return LoveRoomBaseConfig2.setUpDreamerWatchLiveDelegate();
        }
        // Keys other than LoveRoomBaseConfig2 get no arguments.
        return null;
    }

    public final WatchLiveDelegate createComponent(Bundle args) {
        // Each call builds a new delegate, so callers must not expect reuse.
        WatchLiveDelegate currentWatchLiveDelegate = new WatchLiveDelegate();
        ((Component) currentWatchLiveDelegate).setArguments(args);
        return currentWatchLiveDelegate;
    }
}
