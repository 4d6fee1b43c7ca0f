package com.yy.dreamer.dorlania.template;

import android.os.Bundle;

import app.channel.lifecycle.ChannelLifecycleManager;
import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.BranchContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.dreamer.dorlania.ui.component.DorlaNiaTopComponent;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;
import com.yy.mobile.plugin.fennero.ui.components.online.ChannelOnLineTop3Component;
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadConfig;
import com.yy.mobile.plugin.fennero.ui.dlc.DynamicLoadManagerWrapper;
import com.yy.mobile.util.log.Logger;

/**
 * Branch config that binds events on init and loads the common components once init finishes. On
 * uninit it unloads them and unbinds.
 */
public class BasicContainerPluginConfig extends BranchContainerConfig implements EventCompat {

    private static final String TAG = "BasicContainerPluginConfig";

    public BasicContainerPluginConfig(TrunkContainerConfig trunkContainerConfig) {
        super(trunkContainerConfig);
    }

    // 注册并加载公共组件
    private void loadCommonComponents() {
        LogInjectManager.info("Inject_BasicContainerPluginConfig", "loadCommonComponents");
        Logger.info(TAG, "loadCommonComponents");
        // Places ChannelOnLineTop3Component, hosted by DorlaNiaTopComponent, into ll_online_top3
        // under the NONE tag group.
        // Neither class is of the kind the dynamic loader takes in this version (the top bar is a
        // component container, the strip a room component), so no loader picks the item up.
        DynamicLoadConfig dlc = new DynamicLoadConfig(ZWRoomTagGroupType.NONE)
                .addComponent((Class) ChannelOnLineTop3Component.class, (Class) DorlaNiaTopComponent.class, R.id.ll_online_top3, false, false);
        final DynamicLoadManagerWrapper dlm = DynamicLoadManagerWrapper.INSTANCE;
        // setConfig adds the config's components to the manager and submits them.
        dlm.setConfig(dlc);
        // The room's common parts are loaded: the channel lifecycle's models (star light ...) get ready.
        ChannelLifecycleManager.INSTANCE.commonComponentsLoaded();
    }

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_BasicContainerPluginConfig", "onEventBind");
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_BasicContainerPluginConfig", "onEventUnBind");
    }

    @Override
    protected void onInit(Bundle bundle) {
        LogInjectManager.info("Inject_BasicContainerPluginConfig", "onInit", bundle);
        Logger.info(TAG, "onInit");
        // Binding here pairs with the unbind in onUnInit.
        onEventBind();
    }

    @Override
    protected void onInitFinish() {
        LogInjectManager.info("Inject_BasicContainerPluginConfig", "onInitFinish");
        Logger.info(TAG, "onInitFinish");
        // Loads only after init finishes, not in onInit.
        loadCommonComponents();
    }

    @Override
    protected void onUnInit() {
        LogInjectManager.info("Inject_BasicContainerPluginConfig", "onUnInit");
        Logger.info(TAG, "onUnInit");
        // Unloads through the same singleton that loaded the components, before events are
        // unbound.
        DynamicLoadManagerWrapper.INSTANCE.reset();
        ChannelLifecycleManager.INSTANCE.commonComponentsUnloaded();
        onEventUnBind();
    }

}
