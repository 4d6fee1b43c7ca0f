/*
 * Links watch-live delegate classes and room containers to their base configs by filling three
 * inherited ComponentFactory maps in initClassMap. componentImplMap pairs the two delegate types
 * with their wrappers. configComponentsMap gives LoveRoomBaseConfig2 and ElvoDexBaseConfig
 * one-element delegate lists. containerConfigMap links eight container classes to configs.
 * Following a container to its config and then to that config's list, CydeMexRoom reaches
 * LoveWatchLiveDelegate, while ElvoDex and ZensaTra reach VoiceWatchLiveDelegate.
 */
package app.room.registry;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.container.DorlaNiaComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerPrepareComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerRoomComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.LiveChatRoomComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.ElvoDexComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.PkRoomComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.ZensaTraComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.CydeMexRoomComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DorlaNiaBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DreamerPrepareBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DreamerRoomBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveChatRoomBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LoveRoomBaseConfig2;
import com.duowan.mobile.basemedia.watchlive.template.container.config.ElvoDexBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.PkRoomBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;
import com.duowan.mobile.basemedia.watchlive.template.watch.LoveWatchLiveDelegate;
import com.duowan.mobile.basemedia.watchlive.template.watch.VoiceWatchLiveDelegate;
import com.duowan.mobile.basemedia.watchlive.template.watch.LoveWatchLiveDelegateWrapper;
import com.duowan.mobile.basemedia.watchlive.template.watch.VoiceWatchLiveDelegateWrapper;

import java.util.ArrayList;
import java.util.List;

final public class DreamerTemplateComponentFactory extends ComponentFactory {

  @Override
  public final void initClassMap() {
    // Logs an info entry under the dreamertemplate tag before the maps are filled.
    LogInjectManager.info("Inject_ComponentsFactoryIpml_dreamertemplate",
        new Object[]{"initClzMap"});
    // Each delegate type maps to its wrapper implementation, and these are the same two delegate
    // classes placed in the config lists below.
    componentImplMap.put(LoveWatchLiveDelegate.class, LoveWatchLiveDelegateWrapper.class);
    componentImplMap.put(VoiceWatchLiveDelegate.class, VoiceWatchLiveDelegateWrapper.class);

    // Only LoveWatchLiveDelegate goes in this list, so the love config carries one component.
    List<Class<?>> love_sellist = new ArrayList();
    love_sellist.add(LoveWatchLiveDelegate.class);
    // LoveRoomBaseConfig2 is the config that CydeMexRoomComponentContainer is linked to at the end
    // of this method.
    configComponentsMap.put(LoveRoomBaseConfig2.class, love_sellist);

    // Stored under ElvoDexBaseConfig, which two containers share below, so editing this list
    // changes both rooms.
    List<Class<?>> voice_sellist = new ArrayList();
    voice_sellist.add(VoiceWatchLiveDelegate.class);
    configComponentsMap.put(ElvoDexBaseConfig.class, voice_sellist);

    // DorlaNiaBaseConfig's component list comes from DorlaNiaComponentFactory. The
    // DreamerPrepare, DreamerRoom, LiveChatRoom and PkRoom configs get no list from this factory.
    containerConfigMap.put(DorlaNiaComponentContainer.class,
        DorlaNiaBaseConfig.class);
    // Each put is keyed on a distinct container class, so none of the eight links replaces
    // another, even though two of them share a config.
    containerConfigMap.put(DreamerPrepareComponentContainer.class,
        DreamerPrepareBaseConfig.class);
    containerConfigMap.put(DreamerRoomComponentContainer.class,
        DreamerRoomBaseConfig.class);
    containerConfigMap.put(LiveChatRoomComponentContainer.class,
        LiveChatRoomBaseConfig.class);
    containerConfigMap.put(ElvoDexComponentContainer.class,
        ElvoDexBaseConfig.class);
    containerConfigMap.put(PkRoomComponentContainer.class,
        PkRoomBaseConfig.class);
    // Skill rooms reuse ElvoDexBaseConfig, so they get the same VoiceWatchLiveDelegate list as PC
    // rooms.
    containerConfigMap.put(ZensaTraComponentContainer.class,
        ElvoDexBaseConfig.class);  //Skill
    // CydeMexRoomComponentContainer is the only container linked to LoveRoomBaseConfig2.
    containerConfigMap.put(CydeMexRoomComponentContainer.class,
        LoveRoomBaseConfig2.class);
  }
}
