/*
 * Turns each template request for the top slot into a new DorlaNiaTopComponent, logging the
 * request and giving the component the caller's bundle as its arguments.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.DorlaNiaTopComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds DorlaNiaTopComponent and places it in drb_top_container for DorlaNiaBaseConfig only.
 */
public class TopComponentWrapper extends WatchLiveDelegateWrapper {

    public TopComponentWrapper() {
        super(100);
        // The new map replaces the inherited one, so the top container entry is the whole mapping.
        configs = new HashMap<>();
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(100, R.id.drb_top_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_DorlaNiaTopComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_DorlaNiaTopComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // Null for every class, so no config bundle is supplied.
        return null;
    }

    /**
     * Public and final, it returns the concrete DorlaNiaTopComponent, and createInstance returns
     * that same object widened to ChannelComponent.
     */
    public final DorlaNiaTopComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_DorlaNiaTopComponentWrapper", new Object[]{"creatInstance", bundle});
        DorlaNiaTopComponent fragment = new DorlaNiaTopComponent();
        // The bundle is attached unchanged, null included.
        fragment.setArguments(bundle);
        return fragment;
    }

}
