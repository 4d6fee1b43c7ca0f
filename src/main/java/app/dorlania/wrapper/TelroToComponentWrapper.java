/*
 * Gives the template a new BasicTelroToComponent for the touch container on each request:
 * createInstance logs, then createComponent builds the instance and attaches the caller's bundle.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.BasicTelroToComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds BasicTelroToComponent and places it in drb_touch_container for DorlaNiaBaseConfig
 * only.
 */
public class TelroToComponentWrapper extends WatchLiveDelegateWrapper {

    public TelroToComponentWrapper() {
        super(500);
        // Reassigning configs drops any entries made by the superclass constructor.
        configs = new HashMap<>();
        // The 500 here matches the superclass argument, as in the side and top pendant wrappers.
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(500, R.id.drb_touch_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_BasicTelroToComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_BasicTelroToComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // Returns null for every config class after logging the request.
        return null;
    }

    public final BasicTelroToComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_BasicTelroToComponentWrapper", new Object[]{"creatInstance", bundle});
        BasicTelroToComponent fragment = new BasicTelroToComponent();
        // The bundle passes through unchanged; because createInstance also reaches this method,
        // its request is logged twice under the same label.
        fragment.setArguments(bundle);
        return fragment;
    }
}
