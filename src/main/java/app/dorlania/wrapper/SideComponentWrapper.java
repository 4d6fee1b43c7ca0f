/*
 * Gives the template a new BasicSideComponent for each request: createInstance logs the bundle and
 * delegates to createComponent, which sets it as the component's arguments.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.BasicSideComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds BasicSideComponent and places it in drb_sidebar_container for DorlaNiaBaseConfig only.
 */
public class SideComponentWrapper extends WatchLiveDelegateWrapper {

    public SideComponentWrapper() {
        super(500);
        // Replacing the inherited map means the sidebar entry below is the only mapping, whatever
        // the superclass constructor stored.
        configs = new HashMap<>();
        // The 500 here equals the value passed to the superclass above.
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(500, R.id.drb_sidebar_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_BasicSideComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_BasicSideComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // Null for any class, so this wrapper adds no config bundle.
        return null;
    }

    public final BasicSideComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_BasicSideComponentWrapper", new Object[]{"creatInstance", bundle});
        BasicSideComponent fragment = new BasicSideComponent();
        // The bundle is passed as it is, null included.
        fragment.setArguments(bundle);
        return fragment;
    }
}
