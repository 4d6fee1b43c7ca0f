/*
 * Registers the basic room's UI components in the inherited ComponentFactory maps when
 * registerMappings runs. Each component class is first paired with its wrapper class in
 * componentToTemplate. Nine of the ten are then listed in a fixed order under DorlaNiaBaseConfig
 * in componentsByConfig. Finally, that config is linked to BasicContainerPluginConfig in
 * rootToBranchConfig. The method fills all three maps in one pass with no branches.
 */
package app.room.registry;

import app.dorlania.wrapper.BottomComponentWrapper;
import app.dorlania.wrapper.ChatComponentWrapper;
import app.dorlania.wrapper.ClearComponentWrapper;
import app.dorlania.wrapper.CompatComponentWrapper;
import app.dorlania.wrapper.SeatComponentWrapper;
import app.dorlania.wrapper.SideComponentWrapper;
import app.dorlania.wrapper.TelroToComponentWrapper;
import app.dorlania.wrapper.TopComponentWrapper;
import app.dorlania.wrapper.QuaviDexComponentWrapper;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;
import com.yy.dreamer.dorlania.ui.component.BaiscBottomComponent;
import com.yy.dreamer.dorlania.ui.component.BasicChannelChatComponent;
import com.yy.dreamer.dorlania.ui.component.BasicChannelCompatComponent;
import com.yy.dreamer.dorlania.ui.component.BasicClearComponent;
import com.yy.dreamer.dorlania.ui.component.DorlaNiaSeatComponent;
import com.yy.dreamer.dorlania.ui.component.DorlaNiaTopComponent;
import com.yy.dreamer.dorlania.ui.component.BasicSideComponent;
import com.yy.dreamer.dorlania.ui.component.BasicTelroToComponent;
import com.yy.dreamer.dorlania.ui.component.BasicQuaviDexComponent;
import com.yy.dreamer.dorlania.template.BasicContainerPluginConfig;
import com.yy.mobile.plugin.fennero.ui.components.dalnelio.DalneLioComponent;
import com.yy.mobile.plugin.fennero.ui.components.dalnelio.DalneLioComponentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the basic-room components for DorlaNiaBaseConfig. The container-to-config link for
 * that config is put by app.belroto.WatchLiveComponentsFactory.
 */
final public class DorlaNiaComponentFactory extends ComponentFactory {

  @Override
  public final void registerMappings() {
    // Logs an info entry under a fixed tag before any map is written.
    LogInjectManager.info("Inject_ComponentsFactoryIpml_dreamerbasicroom",
        new Object[]{"initClzMap"});
    // Each line pairs a component class with the wrapper class stored as its template, ten pairs
    // in all.
    componentToTemplate.put(BaiscBottomComponent.class, BottomComponentWrapper.class);
    componentToTemplate.put(BasicChannelChatComponent.class, ChatComponentWrapper.class);
    componentToTemplate.put(BasicChannelCompatComponent.class, CompatComponentWrapper.class);
    // BasicClearComponent has a wrapper here but is not added to the config list below, so it is
    // the one mapped component absent from DorlaNiaBaseConfig's list.
    componentToTemplate.put(BasicClearComponent.class, ClearComponentWrapper.class);
    componentToTemplate.put(DorlaNiaSeatComponent.class, SeatComponentWrapper.class);
    componentToTemplate.put(DorlaNiaTopComponent.class, TopComponentWrapper.class);
    componentToTemplate.put(BasicSideComponent.class, SideComponentWrapper.class);
    componentToTemplate.put(BasicTelroToComponent.class, TelroToComponentWrapper.class);
    componentToTemplate.put(BasicQuaviDexComponent.class, QuaviDexComponentWrapper.class);
    // DalneLioComponent and its wrapper come from the fennero plugin package, unlike the other
    // nine pairs, which come from the dorlania packages.
    componentToTemplate.put(DalneLioComponent.class, DalneLioComponentWrapper.class);

    // Components stored for DorlaNiaBaseConfig. The list keeps this insertion order, so moving a
    // line changes the stored order.
    List basesellist = new ArrayList();
    // BasicTelroToComponent is stored first and BasicQuaviDexComponent last, nine entries in all.
    basesellist.add(BasicTelroToComponent.class); // 滑动
    basesellist.add(BasicSideComponent.class);
    basesellist.add(DalneLioComponent.class);
    basesellist.add(BasicChannelCompatComponent.class);
    basesellist.add(DorlaNiaTopComponent.class);
    basesellist.add(DorlaNiaSeatComponent.class);
    basesellist.add(BasicChannelChatComponent.class);
    basesellist.add(BaiscBottomComponent.class);
    basesellist.add(BasicQuaviDexComponent.class);
    componentsByConfig.put(DorlaNiaBaseConfig.class, basesellist);
    // The basic room's branch config: it loads the room's common parts once every part is loaded.
    rootToBranchConfig.put(DorlaNiaBaseConfig.class, BasicContainerPluginConfig.class);
  }

}
