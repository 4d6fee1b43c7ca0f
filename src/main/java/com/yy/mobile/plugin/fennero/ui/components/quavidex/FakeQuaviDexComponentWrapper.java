/*
 * Builds FakeQuaviDexComponent instances for the container template and tells it where they mount.
 * The constructor passes 500 to the base template and maps two room config classes to
 * LevelIdHolder entries. createComponent logs the call and delegates to creatInstance4, which
 * wraps the Bundle into a new component. createBundle supplies no bundle for any config.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.LevelIdHolder;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;

import java.util.HashMap;

public class FakeQuaviDexComponentWrapper extends BaseContainerTemplate {


    public FakeQuaviDexComponentWrapper() {
        super(500);
        // Both configs use the same first value, 100, and differ only in the container view id
        // they point at.
        configs = new HashMap<>();
        configs.put(LoveRoomBaseConfig2.class, new LevelIdHolder(100, R.id.drl_fake_top_pendant_container));
        configs.put(ElvoDexBaseConfig.class, new LevelIdHolder(100, R.id.drp_fake_top_pendant_container));
    }

    @Override
    public Component2 createComponent(Bundle o) {
        LogInjectManager.info("Inject_FakeQuaviDexComponentWrapper", new Object[]{"creatInstance", o});
        return creatInstance4(o);
    }


    @Override
    public Bundle createBundle(Class configClass) {
        LogInjectManager.info("Inject_FakeQuaviDexComponentWrapper", new Object[]{"getConfigBundle", configClass});
        // Whatever config class is asked about, callers receive null here.
        Bundle ret = null;
        return ret;
    }

    public final FakeQuaviDexComponent creatInstance4(Bundle o) {
        LogInjectManager.info("Inject_FakeQuaviDexComponentWrapper", new Object[]{"creatInstance", o});
        FakeQuaviDexComponent t = new FakeQuaviDexComponent();
        // The Bundle given to createComponent becomes the new component's arguments, so a null
        // Bundle reaches it as null.
        t.setArguments(o);
        return t;

    }


}
