/*
 * Turns each template request for the seat slot into a new DorlaNiaSeatComponent: createInstance
 * logs the bundle and passes it to createComponent, which attaches it as the component's
 * arguments.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.DorlaNiaSeatComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds DorlaNiaSeatComponent and places it in drb_center_seat_container for DorlaNiaBaseConfig
 * only.
 */
public class SeatComponentWrapper extends WatchLiveDelegateWrapper {

    public SeatComponentWrapper() {
        super(100);
        // The fresh map discards any configs the superclass constructor set up.
        configs = new HashMap<>();
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(100, R.id.drb_center_seat_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponentWrapper", new Object[]{"creatInstance", bundle});
        // Returning the narrower DorlaNiaSeatComponent here compiles because that type is a
        // ChannelComponent.
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // Always null, so no per-config bundle is supplied.
        return null;
    }

    public final DorlaNiaSeatComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_DorlaNiaSeatComponentWrapper", new Object[]{"creatInstance", bundle});
        DorlaNiaSeatComponent fragment = new DorlaNiaSeatComponent();
        // Each call makes a new instance, and the bundle passes through unchanged, null included.
        fragment.setArguments(bundle);
        return fragment;
    }
}
