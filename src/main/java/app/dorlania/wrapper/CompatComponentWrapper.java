/*
 * Supplies the template with the compat component in the state container: createInstance logs and
 * delegates to createComponent, which creates a new BasicChannelCompatComponent and attaches the
 * given bundle.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.BasicChannelCompatComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds BasicChannelCompatComponent and places it in drb_state_container for DorlaNiaBaseConfig
 * only.
 */
public class CompatComponentWrapper extends WatchLiveDelegateWrapper {

    public CompatComponentWrapper() {
        // This passes 200 to the superclass, while the DelegateConfig below uses 100; the two
        // values are set separately, so changing one leaves the other as it is.
        super(200);
        // A new map replaces the inherited one, so DorlaNiaBaseConfig is its only entry.
        configs = new HashMap<>();
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(100, R.id.drb_state_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_BasicChannelCompatComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_BasicChannelCompatComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // No config bundle is offered; null is returned for any class.
        return null;
    }

    public final BasicChannelCompatComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_BasicChannelCompatComponentWrapper", new Object[]{"creatInstance", bundle});
        BasicChannelCompatComponent fragment = new BasicChannelCompatComponent();
        fragment.setArguments(bundle);
        return fragment;
    }
}
