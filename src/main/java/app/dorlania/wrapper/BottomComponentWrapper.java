/*
 * Supplies the live-room template with the bottom component: the constructor registers where it
 * goes, and createInstance returns a new BaiscBottomComponent that carries the given bundle as its
 * arguments.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.BaiscBottomComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds BaiscBottomComponent and places it in drb_bottom_container for DorlaNiaBaseConfig only.
 */
public class BottomComponentWrapper extends WatchLiveDelegateWrapper {

    public BottomComponentWrapper() {
        super(100);
        // Replacing the inherited map drops anything the superclass constructor put there, which
        // leaves DorlaNiaBaseConfig as the only key.
        configs = new HashMap<>();
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(100, R.id.drb_bottom_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_BaiscBottomComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_BaiscBottomComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // No extra configuration is given for any config class.
        return null;
    }

    public final BaiscBottomComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_BaiscBottomComponentWrapper", new Object[]{"creatInstance", bundle});
        BaiscBottomComponent fragment = new BaiscBottomComponent();
        // The bundle is attached unchanged, null included. createInstance also reaches this
        // method, so each creation through it logs twice.
        fragment.setArguments(bundle);
        return fragment;
    }
}
