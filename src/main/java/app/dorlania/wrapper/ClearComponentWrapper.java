/*
 * Creates a BasicClearComponent with the caller's bundle as its arguments and logs each request.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.BasicClearComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

public class ClearComponentWrapper extends WatchLiveDelegateWrapper {

    public ClearComponentWrapper() {
        super(500);
        // The map is left empty, so unlike the sibling wrappers this one maps no config class to a
        // container; any entries the superclass made are dropped as well.
        configs = new HashMap<>();
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_BasicClearComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_BasicClearComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // Returns null for every class after logging.
        return null;
    }

    public final BasicClearComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_BasicClearComponentWrapper", new Object[]{"creatInstance", bundle});
        BasicClearComponent fragment = new BasicClearComponent();
        // Passes the bundle on unchanged, null included.
        fragment.setArguments(bundle);
        return fragment;
    }
}
