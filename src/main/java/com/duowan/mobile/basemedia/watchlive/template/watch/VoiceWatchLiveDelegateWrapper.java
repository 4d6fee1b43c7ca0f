/*
 * Supplies voice-room watch-live delegates to the template framework, keyed by ElvoDexBaseConfig.
 * The constructor registers that key with the zw_voice_watch_live_container view id.
 * getConfigBundle returns the bundle that ElvoDexBaseConfig builds. createInstance and newDelegate
 * produce a VoiceWatchLiveDelegate fragment that carries the given bundle as its arguments.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;
import com.yy.peiwan.baseui.BaseMainFragment;

import java.util.HashMap;

public class VoiceWatchLiveDelegateWrapper extends WatchLiveDelegateWrapper {


    public VoiceWatchLiveDelegateWrapper() {
        super(500);
        delegateConfigs = new HashMap<>();
        // Only ElvoDexBaseConfig is mapped, and getConfigBundle answers only for that class.
        delegateConfigs.put(ElvoDexBaseConfig.class, new DelegateConfig(100, R.id.zw_voice_watch_live_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        // Hands straight to newDelegate, which logs again under the same tag, so each call leaves
        // two log entries.
        LogInjectManager.info("Inject_VoiceWatchLiveDelegateWrapper", "creatInstance", bundle);
        return newDelegate(bundle);
    }



    @Override
    public Bundle getConfigBundle(Class key) {
        LogInjectManager.info("Inject_VoiceWatchLiveDelegateWrapper", "getConfigBundle", key);
        // Compared by identity, so a subclass of ElvoDexBaseConfig gets null.
        if (key == ElvoDexBaseConfig.class) {
            return ElvoDexBaseConfig.setUpDreamerWatchLiveDelegate();
        }
        // Callers must handle null for every key except ElvoDexBaseConfig.
        return null;
    }

    public final VoiceWatchLiveDelegate newDelegate(Bundle bundle){
        LogInjectManager.info("Inject_VoiceWatchLiveDelegateWrapper", "creatInstance", bundle);
        // The bundle is set as fragment arguments on the new instance before it is returned, so it
        // reaches the delegate when the fragment is shown.
        VoiceWatchLiveDelegate delegate = new VoiceWatchLiveDelegate();
        ((BaseMainFragment) delegate).setArguments(bundle);
        return delegate;
    }
}
