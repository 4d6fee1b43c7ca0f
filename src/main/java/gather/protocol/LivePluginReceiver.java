/*
 * A single shared receiver that registers the gather protocol classes and subscribes to max types
 * 9998 and 2013 with ProtocolRegistry. onProtocolSuccess keeps only effect (5), banner (9) and
 * group gather (11) messages under 9998, plus 1026 under 2013. Each kept message is wrapped with
 * its ProtocolContext in a PendingEvent and saved through BaseMediaRxBusApi for later dispatch.
 * registerListeners must run before delivery starts, and unregisterListeners removes both
 * subscriptions.
 */
package gather.protocol;

import entevent.LoginUserHelper;

import entprotocol.VideoPlayStatusEvent;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ent.ProtocolRegistry;
import com.garvato.core.ent.v2.ProtocolContext;

public class LivePluginReceiver extends AbstractBaseCore {
    private static final String TAG = "YYPReceiverForLivePlugin";
    /**
     * Created eagerly at class load; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static LivePluginReceiver instance = new LivePluginReceiver();

    public static LivePluginReceiver getInstance() {
        return instance;
    }

    /**
     * These values match GroupGatherProtocol's type constants. The checks in onProtocolSuccess use
     * equals, so any mismatch silently stops messages from being kept.
     */
    public static final Uint32 activityMaxType = new Uint32(2013) ;;
    public static final Uint32 activityMinType= new Uint32(1026) ;;
    public static final Uint32 commonMaxType = new Uint32(9998) ;;
    public static final Uint32 effectMinType = new Uint32(5) ;;
    public static final Uint32 bannerMinType = new Uint32(9) ;;
    public static final Uint32 groupGatherMinType = new Uint32(11) ;;

    private LivePluginReceiver() {

    }


    /**
     * Registers the message classes first, then subscribes this receiver to both max types.
     */
    public void registerListeners() {
        GroupGatherProtocol.registerProtocols();
        ProtocolRegistry.registerReceiver(commonMaxType.longValue(), this);
        ProtocolRegistry.registerReceiver(activityMaxType.longValue(), this);
    }


    public void unregisterListeners() {
        ProtocolRegistry.unregisterReceiver(commonMaxType.longValue(), this);
        ProtocolRegistry.unregisterReceiver(activityMaxType.longValue(), this);
    }

    @Override
    public void onEventBind() {

    }

    @Override
    public void onEventUnBind() {

    }

    /**
     * Takes the message and context from the LoginUserHelper argument and returns early when there
     * is no message. Type checks compare Uint32 values with equals.
     */
    public void onProtocolSuccess(LoginUserHelper uriCache) {
        VideoPlayStatusEvent entEventArgs = uriCache.getMessage();
        ProtocolContext context = uriCache.getContext();
        if (entEventArgs == null) {
            return;
        }
        // 命中的协议先缓存，延迟分发

        boolean needDelay = false;
        if (entEventArgs.getMaxType().equals(commonMaxType)) {
            if(entEventArgs.getMinType().equals(effectMinType)){
                Logger.info(TAG, "PGatherGroupEffectBC onRecieve " + entEventArgs);
                needDelay = true;
            } else if(bannerMinType.equals(entEventArgs.getMinType())){
                Logger.info(TAG, "banner receiver " + entEventArgs);
                needDelay = true;
            } else if (groupGatherMinType.equals(entEventArgs.getMinType())) {
                Logger.info(TAG, " GroupGatherBC  onrecieve " + entEventArgs);
                needDelay = true;
            }
        } else if(activityMaxType.equals(entEventArgs.getMaxType())) {
            if (activityMinType.equals(entEventArgs.getMinType())){
                Logger.info(TAG, " ACTIVITY_MIN_CITY_NEW_START_RESP  onrecieve " + entEventArgs);
                needDelay = true;
            }
        }
        // Messages that match no branch are neither logged nor saved.
        if (needDelay) {
            PendingEvent pendingEvent = new PendingEvent(entEventArgs, context);
            BaseMediaRxBusApi.INSTANCE.saveDelayEvent(pendingEvent);
        }
    }
}
