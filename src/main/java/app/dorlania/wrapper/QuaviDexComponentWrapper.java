/*
 * Supplies the template with the top pendant component: createInstance logs, then createComponent
 * makes a new BasicQuaviDexComponent and gives it the caller's bundle as its arguments.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.BasicQuaviDexComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds BasicQuaviDexComponent and places it in drb_top_pendant_container for
 * DorlaNiaBaseConfig only.
 */
public class QuaviDexComponentWrapper extends WatchLiveDelegateWrapper {

    public QuaviDexComponentWrapper() {
        super(500);
        // Reassigning configs drops whatever the superclass constructor put there, so the single
        // entry below is the whole mapping.
        configs = new HashMap<>();
        // Uses 500 both here and in the superclass call above, matching the side and touch
        // wrappers rather than the 100 used by the bottom, chat, seat and top wrappers.
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(500, R.id.drb_top_pendant_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_BasicQuaviDexComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_BasicQuaviDexComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // Returns null whatever class is asked for.
        return null;
    }

    public final BasicQuaviDexComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_BasicQuaviDexComponentWrapper", new Object[]{"creatInstance", bundle});
        BasicQuaviDexComponent fragment = new BasicQuaviDexComponent();
        fragment.setArguments(bundle);
        return fragment;
    }

}
