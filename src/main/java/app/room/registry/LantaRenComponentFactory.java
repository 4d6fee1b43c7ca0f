/*
 * Registers WatchLiveComponentImpl as the implementation of WatchLiveComponent and links three
 * containers to their base configs, filling the inherited ComponentFactory maps in initClassMap.
 * Unlike the other two factories, it writes no log entry before filling the maps.
 */
package app.room.registry;

import com.duowan.mobile.basemedia.watchlive.WatchLiveComponent;
import com.duowan.mobile.basemedia.watchlive.WatchLiveComponentImpl;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerLantaRenUnionComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.SocialComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.LantaRenComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DreamerLantaRenBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LantaRenBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;

import java.util.ArrayList;
import java.util.List;

final public class LantaRenComponentFactory extends ComponentFactory {

  @Override
  public final void initClassMap() {
    // This is the only implementation pair this factory adds.
    componentImplMap.put(WatchLiveComponent.class, WatchLiveComponentImpl.class);

    // The list stays empty, so DreamerLantaRenBaseConfig is registered with no components.
    List<Class<?>> voice_sellist = new ArrayList();
    configComponentsMap.put(DreamerLantaRenBaseConfig.class, voice_sellist);

    // DreamerLantaRenUnionComponentContainer is linked to the config whose list was left empty
    // above, so following it yields no components.
    containerConfigMap.put(DreamerLantaRenUnionComponentContainer.class,
        DreamerLantaRenBaseConfig.class);
    // SocialBaseConfig and LantaRenBaseConfig get only container links here, with no component
    // list.
    containerConfigMap.put(SocialComponentContainer.class,
        SocialBaseConfig.class);
    containerConfigMap.put(LantaRenComponentContainer.class,
        LantaRenBaseConfig.class);
  }
}
