package com.yy.mobile.plugin.fennero.ui.components.dalnelio;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * @see DorlaNiaBaseConfig
 */
public class DalneLioComponentWrapper extends WatchLiveDelegateWrapper {

    /**
     * The same 500 goes to super and to the DelegateConfig. Only DorlaNiaBaseConfig is
     * registered, and it places the component in drb_login_guide_container.
     */
    public DalneLioComponentWrapper() {
        super(500);
        configMap = new HashMap<>();
        configMap.put(DorlaNiaBaseConfig.class, new DelegateConfig(500, R.id.drb_login_guide_container));
    }

    /**
     * This delegates to createComponent, which logs again, so each call writes two log lines.
     */
    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_DorlaNiaBaseConfigWrapper","creatInstance", bundle);
        return createComponent(bundle);
    }

    /**
     * Always returns null, whatever config class is passed.
     */
    @Override
    public Bundle getConfigBundle(Class config) {
        LogInjectManager.info("Inject_DorlaNiaBaseConfigWrapper","getConfigBundle", config);
        return null;
    }

    /**
     * Builds a new component on every call and passes the bundle through unchanged as its
     * arguments.
     */
    public final DalneLioComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_DorlaNiaBaseConfigWrapper","creatInstance", bundle);
        DalneLioComponent component = new DalneLioComponent();
        component.setArguments(bundle);
        return component;
    }
}
