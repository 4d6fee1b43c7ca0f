package tv.athena.gift.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import log.GiftLogger;
import tv.athena.gift.base.ServiceHolder;
import tv.athena.gift.base.baseapi.utils.ServiceKeyUtils;
import tv.athena.gift.core.giftapi.IGiftService;
import tv.athena.gift.core.giftservice.GiftServiceImpl;

/**
 * Keeps the revenue of each app id: createRevenue builds its gift service on the holder's
 * settings, keeps the holder under the app id's key (ServiceKeyUtils) and connects the holder's
 * transport to the gift service, so replies, broadcasts and unicasts reach it.
 */
public class RevenueManager2 {
    private static final String TAG = "RevenueManager2";
    private static final Map<Integer, IRevenue> REVENUES = new ConcurrentHashMap<>();
    private static final Map<String, ServiceHolder> HOLDERS = new ConcurrentHashMap<>();

    public static synchronized IRevenue createRevenue(int appId, ServiceHolder holder) {
        IRevenue existing = REVENUES.get(appId);
        if (existing != null) {
            GiftLogger.info(TAG, "createRevenue exists appId:" + appId);
            return existing;
        }
        if (holder == null) {
            GiftLogger.errorFormat(TAG, "createRevenue fail, holder null appId:" + appId);
            return null;
        }
        HOLDERS.put(ServiceKeyUtils.getKey(appId), holder);
        final GiftServiceImpl giftService = new GiftServiceImpl(appId, holder.getUseChannel(), holder.getContext(),
                holder.getProtoType());
        if (holder.getRevenueSender() != null) {
            holder.getRevenueSender().registerRevenueDataReceiver(giftService);
        }
        if (holder.getRevenueApi() != null) {
            holder.getRevenueApi().registerRevenueDataReceiver(giftService);
        }
        IRevenue revenue = new IRevenue() {
            @Override
            public IGiftService getGiftService() {
                return giftService;
            }
        };
        REVENUES.put(appId, revenue);
        GiftLogger.info(TAG, "createRevenue appId:" + appId + " usedChannel:" + holder.getUseChannel());
        return revenue;
    }

    public static IRevenue getRevenue(int appId) {
        return REVENUES.get(appId);
    }

    public static synchronized void removeRevenue(int appId) {
        REVENUES.remove(appId);
        HOLDERS.remove(ServiceKeyUtils.getKey(appId));
        GiftLogger.info(TAG, "removeRevenue appId:" + appId);
    }

    /** The holder kept for a key of ServiceKeyUtils, or null. */
    public static ServiceHolder getServiceHolder(String key) {
        return key == null ? null : HOLDERS.get(key);
    }
}
