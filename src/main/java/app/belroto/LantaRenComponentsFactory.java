/*
 * Registers voice room mappings in the inherited ComponentFactory tables. WatchLiveComponent is
 * paired with WatchLiveComponentFactory, DreamerLantaRenBaseConfig gets an empty component list,
 * and three containers are each paired with a base config. The method only adds entries and reads
 * nothing back, so the result depends on what ComponentFactory does with these tables afterwards.
 */
package app.belroto;

import com.duowan.mobile.basemedia.watchlive.WatchLiveComponent;
import com.duowan.mobile.basemedia.watchlive.WatchLiveComponentFactory;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerLantaRenUnionComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.SocialComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.LantaRenComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.config.DreamerLantaRenBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LantaRenBaseConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;

import java.util.ArrayList;

/**
 * @Description: 注册语音房相关的组件, 以及各容器对应的配置
 */
public final class LantaRenComponentsFactory extends ComponentFactory {
    /**
     * Unlike the other factories, the value paired with the component here is a factory class,
     * WatchLiveComponentFactory, not a wrapper class.
     */
    @Override
    public final void registerMappings() {
        componentToTemplate.put(WatchLiveComponent.class, WatchLiveComponentFactory.class);

        // The list is registered empty, so DreamerLantaRenBaseConfig has an entry here with zero
        // components.
        ArrayList lantaRenComponents = new ArrayList<>();
        componentsByConfig.put(DreamerLantaRenBaseConfig.class, lantaRenComponents);

        // Only DreamerLantaRenBaseConfig of these three configs has a component list in this
        // factory.
        containerToConfig.put(DreamerLantaRenUnionComponentContainer.class, DreamerLantaRenBaseConfig.class);
        containerToConfig.put(SocialComponentContainer.class, SocialBaseConfig.class);
        containerToConfig.put(LantaRenComponentContainer.class, LantaRenBaseConfig.class);

    }
}
