package ConfigModule;

import com.yy.core.config.entity.ConfessionTextConfig;
import com.yy.core.perf.PerformanceConfig;
import com.yy.mobile.publess.SwitchConfig;
import com.yy.mobile.publess.WebViewTimeoutConfig;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The host's remote configuration, as the plug-in reads it: audit and feature switches,
 * performance settings, the confession wall, APM reporting, voice live, red packets and web
 * pages, web page timeouts, and any config item fetched by its keys. The host app registers the implementation.
 */
public interface ConfigService {

    /** Switches the app's audit state turns on or off. */
    class ZWAuditConfig {
        public boolean isChannelShareRoomEnable;
        public boolean isChannelNewMsgEffectEnable;
        public boolean isChannelWelnoNiaEnable;
        public boolean isChannelSubListEntryEnable;
        public boolean isJoinChannelRealNameCheckEnable;
        public boolean isOpenMicRealNameCheckEnable;
        public boolean showStrangerUserPageChat;
        public boolean isGroupChatTabEnable;
        public boolean isChannelEnterBroadcastEnable;
    }

    /** The host's feature switches (with the merge and sensitive-word ones of SwitchConfig). */
    class ZWSwitchConfig extends SwitchConfig {
        public boolean isOpenSlideChannelPreview;
        public boolean isNewLeaveChannel;
        public boolean isPlusChatNotifyRequestLayout;
    }

    class MarketAuditConfig {
        public boolean isMarketAudit;
    }

    class VoiceLiveConfig {
        /** 1 when the anchor side switches. */
        public int anchor;
        /** How video behaves in the background: 1 or 2 keep the stream (resume on return). */
        public int disableVideoWhenBackground;
    }

    class RedPackageConfig {
        public boolean isEnable;
    }

    class ConfessionWallConfig {
        public String blindBoxUrl = "";
    }

    /** APM reporting: whether gift effects are reported, and the delays (seconds) between reports. */
    class ApmConfig {
        public static class GiftEffect {
            public boolean enable;
            public Integer delay;
            public Integer reportDelay;
        }

        public GiftEffect giftEffect;
    }

    /** The web pages the room reloads on demand. */
    class ForceRefreshUrlConfig {
        public static class Data {
            public List<String> urlList = new ArrayList<>();
        }

        public Data data;
    }

    /** Web pages (by URL prefix) shown natively rather than in a web dialog. */
    class WebOrNativeConfig {
        public List<String> blackList = new ArrayList<>();

        public boolean isHitBlackList(String url) {
            if (url == null) {
                return false;
            }
            for (String prefix : blackList) {
                if (prefix != null && !prefix.isEmpty() && url.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A config item fetched by keys: its JSON data. */
    class ConfigResult {
        public Object data;
    }

    boolean isZWAudit();

    ZWAuditConfig getZWAuditConfig();

    ZWSwitchConfig getZWSwitchConfig();

    MarketAuditConfig getMarketAuditConfig();

    PerformanceConfig getPerformanceConfig();

    VoiceLiveConfig getVoiceLiveConfig();

    RedPackageConfig getRedPackageConfig();

    ConfessionWallConfig getConfessionWallConfig();

    ConfessionTextConfig getConfessionConfig();

    ApmConfig getApmConfig();

    ForceRefreshUrlConfig getForceFefreshUrlConfig();

    WebOrNativeConfig getWebOrNativeConfig();

    /** How long a room pendant's web page may load before its timeout view shows. */
    WebViewTimeoutConfig getWebViewTimeoutConfig();

    Observable<ConfigResult> getConfig(String... keys);
}
