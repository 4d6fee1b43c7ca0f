/*
 * Registers watch-live mappings in the inherited ComponentFactory tables. Two delegates are paired
 * with their watch containers, and each is the only component listed for a room config:
 * LoveWatchLiveDelegate for LoveRoomBaseConfig2, and VoiceWatchLiveDelegate for ElvoDexBaseConfig.
 * Seven room containers are then tied to base configs, and CydeMexRoomComponentContainer is the
 * one paired with LoveRoomBaseConfig2.
 */
package app.belroto;

import com.duowan.mobile.basemedia.watchlive.template.container.DorlaNiaComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerPrepareComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.DreamerRoomComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.LiveChatRoomComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.ElvoDexComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.container.PkRoomComponentContainer;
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
import com.duowan.mobile.basemedia.watchlive.template.watch.LoveWatchLiveContainer;
import com.duowan.mobile.basemedia.watchlive.template.watch.VoiceWatchLiveContainer;

import java.util.ArrayList;

/**
 * @Description: 注册观看直播的组件, 以及各房间容器对应的配置
 */
public final class WatchLiveComponentsFactory extends ComponentFactory {
    @Override
    public final void registerMappings() {
        // Both delegate classes appear twice: here as keys of componentToTemplate, and below as
        // the single entry of a config's list.
        componentToTemplate.put(LoveWatchLiveDelegate.class, LoveWatchLiveContainer.class);
        componentToTemplate.put(VoiceWatchLiveDelegate.class, VoiceWatchLiveContainer.class);

        // LoveRoomBaseConfig2 and ElvoDexBaseConfig are also componentsByConfig keys in
        // FenneRoComponentsFactory, which registers different lists for them; how the two
        // registrations combine is up to ComponentFactory.
        ArrayList loveBelroTo= new ArrayList<>();
        loveBelroTo.add(LoveWatchLiveDelegate.class);
        componentsByConfig.put(LoveRoomBaseConfig2.class, loveBelroTo);

        ArrayList elvoDexComponents= new ArrayList<>();
        elvoDexComponents.add(VoiceWatchLiveDelegate.class);
        componentsByConfig.put(ElvoDexBaseConfig.class, elvoDexComponents);

        // Each container maps to exactly one config, and six of the seven use a config named after
        // the container.
        containerToConfig.put(DorlaNiaComponentContainer.class, DorlaNiaBaseConfig.class);
        containerToConfig.put(DreamerPrepareComponentContainer.class, DreamerPrepareBaseConfig.class);
        containerToConfig.put(DreamerRoomComponentContainer.class, DreamerRoomBaseConfig.class);
        containerToConfig.put(LiveChatRoomComponentContainer.class, LiveChatRoomBaseConfig.class);
        containerToConfig.put(ElvoDexComponentContainer.class, ElvoDexBaseConfig.class);
        containerToConfig.put(PkRoomComponentContainer.class, PkRoomBaseConfig.class);
        // The one pairing whose names differ: CydeMexRoomComponentContainer is tied to
        // LoveRoomBaseConfig2, the config whose list above holds LoveWatchLiveDelegate.
        containerToConfig.put(CydeMexRoomComponentContainer.class, LoveRoomBaseConfig2.class);
    }
}
