/*
 * Fills the inherited registration tables of ComponentFactory for two room configs.
 * registerMappings pairs each of five components with its wrapper class. It gives
 * LoveRoomBaseConfig2 and ElvoDexBaseConfig the same three-component list, and links each of these
 * two configs to a common config class. The tables themselves, and when registerMappings is
 * called, belong to ComponentFactory.
 */
package app.belroto;

import app.channel.love.LoveRoomContainerWrapper;
import app.channel.love.LoveSideComponentWrapper;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;
import com.yy.dreamer.plugin.config.LoveRoomCommonConfig;
import com.yy.dreamer.plugin.config.ElvoDexCommonConfig;
import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent;
import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponentWrapper;
import com.yy.mobile.plugin.fennero.ui.components.channelslip.NormalTelroToComponent;
import com.yy.mobile.plugin.fennero.ui.components.channelslip.NormalTelroToComponentWrapper;
import com.yy.mobile.plugin.fennero.ui.components.quavidex.FakeQuaviDexComponent;
import com.yy.mobile.plugin.fennero.ui.components.quavidex.FakeQuaviDexComponentWrapper;
import com.yy.mobile.plugin.fennero.ui.love.LoveRoomContainerComponent;
import com.yy.mobile.plugin.fennero.ui.love.LoveSideComponent;

import java.util.ArrayList;

/**
 * @Description: 注册dreamerchannel模块的组件, 以及交友房/PC房配置所用的组件和通用配置
 */
public final class FenneRoComponentsFactory extends ComponentFactory {

    @Override
    public final void registerMappings() {
        // Logs one info message with a fixed tag before any mapping is added.
        LogInjectManager.info("Inject_ComponentsFactoryIpml_dreamerchannelimpl", new Object[]{"initClzMap"});
        componentToTemplate.put(ChannelSideBarComponent.class, ChannelSideBarComponentWrapper.class);
        componentToTemplate.put(NormalTelroToComponent.class, NormalTelroToComponentWrapper.class);
        componentToTemplate.put(FakeQuaviDexComponent.class, FakeQuaviDexComponentWrapper.class);
        componentToTemplate.put(LoveRoomContainerComponent.class, LoveRoomContainerWrapper.class);
        componentToTemplate.put(LoveSideComponent.class, LoveSideComponentWrapper.class);

        // A raw ArrayList of Class objects, kept in insertion order: NormalTelroTo, then the side
        // bar, then FakeQuaviDex.
        ArrayList loveBelroTo = new ArrayList<>();
        loveBelroTo.add(NormalTelroToComponent.class);
        loveBelroTo.add(ChannelSideBarComponent.class);
        loveBelroTo.add(FakeQuaviDexComponent.class);
        componentsByConfig.put(LoveRoomBaseConfig2.class, loveBelroTo);

        // A separate list holding the same three classes in the same order, so changing one
        // config's list does not change the other.
        ArrayList elvoDexComponents = new ArrayList<>();
        elvoDexComponents.add(NormalTelroToComponent.class);
        elvoDexComponents.add(ChannelSideBarComponent.class);
        elvoDexComponents.add(FakeQuaviDexComponent.class);
        componentsByConfig.put(ElvoDexBaseConfig.class, elvoDexComponents);

        // Keyed by the same two config classes used in componentsByConfig above, each mapped to
        // its common config.
        rootToBranchConfig.put(LoveRoomBaseConfig2.class, LoveRoomCommonConfig.class);
        rootToBranchConfig.put(ElvoDexBaseConfig.class, ElvoDexCommonConfig.class);
    }
}
