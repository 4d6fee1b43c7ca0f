/*
 * Registers the channel sidebar component with the container template for two room configs and
 * builds new ChannelSideBarComponent instances on demand. The constructor fills the configs map.
 * The template then calls createComponent, which goes through createInstance, and createBundle,
 * which supplies no per-config arguments.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.LevelIdHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;

import java.util.HashMap;

public class ChannelSideBarComponentWrapper extends BaseContainerTemplate {

    public ChannelSideBarComponentWrapper() {
        super(500);

        configs = new HashMap<>();
        // Both configs point at the same sidebar container view. Only the number in the
        // LevelIdHolder differs: 500 here and 200 for ElvoDexBaseConfig.
        configs.put(LoveRoomBaseConfig2.class, new LevelIdHolder(500, R.id.drl_sidebar_container));
        configs.put(ElvoDexBaseConfig.class, new LevelIdHolder(200, R.id.drl_sidebar_container));
    }

    @Override
    public Component2 createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_ChannelSideBarComponentWrapper", "creatInstance", bundle);
        return createInstance(bundle);
    }


    @Override
    public Bundle createBundle(Class config) {
        LogInjectManager.info("Inject_ChannelSideBarComponentWrapper", "getConfigBundle", config);
        // Returns null for every config class, so no config-specific arguments are produced here.
        Bundle configBundle = null;
        return configBundle;
    }

    public final ChannelSideBarComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_ChannelSideBarComponentWrapper", "creatInstance", bundle);
        ChannelSideBarComponent componentWap = new ChannelSideBarComponent();
        componentWap.setArguments(bundle);
        return componentWap;
    }
}
