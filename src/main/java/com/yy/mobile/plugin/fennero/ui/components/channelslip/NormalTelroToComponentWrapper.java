/*
 * Supplies NormalTelroToComponent to the container template. The constructor maps each of two room
 * config classes to a LevelIdHolder. createComponent delegates to createInstance, which makes a
 * fresh component with the given bundle as its arguments.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.LevelIdHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;

import java.util.HashMap;

/**
 * Registers NormalTelroToComponent for two room configs.
 */
public class NormalTelroToComponentWrapper extends BaseContainerTemplate {

    public NormalTelroToComponentWrapper() {
        super(500);

        configs = new HashMap<>();
        // Both configs get identical holder values, 400 with the touch container view, while the
        // super constructor receives 500.
        configs.put(LoveRoomBaseConfig2.class, new LevelIdHolder(400, R.id.drp_touch_container));
        configs.put(ElvoDexBaseConfig.class, new LevelIdHolder(400, R.id.drp_touch_container));
    }

    @Override
    public Component2 createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_NormalTelroToComponentWrapper", "creatInstance", bundle);
        return createInstance(bundle);
    }


    @Override
    public Bundle createBundle(Class config) {
        LogInjectManager.info("Inject_NormalTelroToComponentWrapper", "getConfigBundle", config);
        // Always null: no config class gets a bundle of its own.
        Bundle configBundle = null;
        return configBundle;
    }

    public final NormalTelroToComponent createInstance(Bundle bundle) {
        // Logs the same "creatInstance" tag that createComponent already logs, so one creation
        // through createComponent writes two entries.
        LogInjectManager.info("Inject_NormalTelroToComponentWrapper", "creatInstance", bundle);
        NormalTelroToComponent componentWap = new NormalTelroToComponent();
        componentWap.setArguments(bundle);
        return componentWap;
    }
}
