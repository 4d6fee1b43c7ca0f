/*
 * Supplies love-room watch-live delegates to the template framework. The constructor maps
 * LoveRoomBaseConfig2 to a container view id. For that same key, getConfigBundle returns the
 * bundle LoveRoomBaseConfig2 builds. createInstance builds a LoveWatchLiveDelegate fragment whose
 * arguments are the bundle passed in.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;
import com.yy.peiwan.baseui.BaseMainFragment;

import java.util.HashMap;

public class LoveWatchLiveDelegateWrapper extends WatchLiveDelegateWrapper {

    public LoveWatchLiveDelegateWrapper() {
        super(500);
        // Replaces the map with a fresh one holding exactly one entry, so LoveRoomBaseConfig2 is
        // the only key this wrapper knows.
        delegateConfigs = new HashMap<>();
        delegateConfigs.put(LoveRoomBaseConfig2.class, new DelegateConfig(100, R.id.zw_love_watch_live_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_LoveWatchLiveDelegateWrapper", "creatInstance", bundle);
        return newDelegate(bundle);
    }



    @Override
    public Bundle getConfigBundle(Class key) {
        LogInjectManager.info("Inject_LoveWatchLiveDelegateWrapper", "getConfigBundle", key);
        // The check compares by identity, so any other class, including a subclass, gets null.
        if (key == LoveRoomBaseConfig2.class) {
            return LoveRoomBaseConfig2.setUpDreamerWatchLiveDelegate();
        }
        return null;
    }

    public final LoveWatchLiveDelegate newDelegate(Bundle bundle){
        LogInjectManager.info("Inject_LoveWatchLiveDelegateWrapper", "creatInstance", bundle);
        // The delegate is treated as a BaseMainFragment so the bundle is set as its fragment
        // arguments before anyone receives it.
        LoveWatchLiveDelegate delegate = new LoveWatchLiveDelegate();
        ((BaseMainFragment) delegate).setArguments(bundle);
        return delegate;
    }
}
