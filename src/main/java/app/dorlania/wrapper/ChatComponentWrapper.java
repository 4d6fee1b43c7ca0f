/*
 * Supplies the live-room template with the chat component: createInstance delegates to
 * createComponent, which builds a new BasicChannelChatComponent and hands it the caller's bundle
 * as its arguments.
 */
package app.dorlania.wrapper;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.DelegateConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.WatchLiveDelegateWrapper;
import com.yy.dreamer.dorlania.ui.component.BasicChannelChatComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

/**
 * Builds BasicChannelChatComponent and places it in drb_chat_container for DorlaNiaBaseConfig
 * only.
 */
public class ChatComponentWrapper extends WatchLiveDelegateWrapper {

    public ChatComponentWrapper() {
        super(100);
        // Assigning a fresh map discards whatever the superclass constructor stored in configs, so
        // only the chat container entry below remains.
        configs = new HashMap<>();
        configs.put(DorlaNiaBaseConfig.class, new DelegateConfig(100, R.id.drb_chat_container));
    }

    @Override
    public ChannelComponent createInstance(Bundle bundle) {
        LogInjectManager.info("Inject_BasicChannelChatComponentWrapper", new Object[]{"creatInstance", bundle});
        return createComponent(bundle);
    }

    @Override
    public Bundle getConfigBundle(Class aClass) {
        LogInjectManager.info("Inject_BasicChannelChatComponentWrapper", new Object[]{"getConfigBundle", aClass});
        // Logs the query and returns null for every class, so no extra bundle is supplied.
        return null;
    }

    public final BasicChannelChatComponent createComponent(Bundle bundle) {
        LogInjectManager.info("Inject_BasicChannelChatComponentWrapper", new Object[]{"creatInstance", bundle});
        BasicChannelChatComponent fragment = new BasicChannelChatComponent();
        // The same bundle object is passed on, null included, with no copy made and no defaults
        // added here.
        fragment.setArguments(bundle);
        return fragment;
    }
}
