/*
 * Serves as a lazily created singleton facade that forwards every revenue-service call to an
 * implementation loaded by reflection from a fixed class name. Loading is attempted in the
 * constructor and retried at the start of every public instance method while the delegate is still
 * null, so a failed first load does not block later calls. Each forwarding method is synchronized
 * on the instance, logs its arguments, and returns null, an empty version string or nothing when
 * no delegate could be created. Log delegates are registered through a static method that only
 * touches GiftLogger.
 */
package tv.athena.gift;

import log.GiftLogger;

import androidx.annotation.Keep;

import tv.athena.gift.api.IMiddleRevenue;
import tv.athena.gift.api.IRevenueService;
import tv.athena.gift.api.MiddleRevenueConfig;
import tv.athena.gift.base.baseapi.log.IRLogDelegate;
import tv.athena.gift.core.IRevenue;

@Keep
public class RevenueManager implements IRevenueService {

    private static final String TAG = "RevenueManager";

    /**
     * Loaded with Class.forName; the class must exist, implement IRevenueService and have an
     * accessible no-argument constructor, or revenueService stays null.
     */
    private static final String REVENUE_SERVICE_CLASS = "tv.athena.gift.service.RevenueService";

    private IRevenueService revenueService;

    /**
     * Holder idiom: the instance is built on the first instance() call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final RevenueManager instance = new RevenueManager();
    }

    public static RevenueManager instance() {
        return InstanceHolder.instance;
    }

    private RevenueManager() {
        GiftLogger.info(TAG, "construct RevenueManager");
        initServiceInternal("construct");
    }

    /**
     * 添加日志回调委托
     */
    public synchronized static void addLogDelegate(IRLogDelegate logDelegate) {
        // Being static synchronized, this locks the class object, not the instance lock used by
        // the forwarding methods.
        GiftLogger.info(TAG, "addLogDelegate logDelegate:" + logDelegate);
        GiftLogger.addDelegate(logDelegate);
    }

    private synchronized void initServiceInternal(String from) {
        // The null check makes loading idempotent; once a delegate exists, later calls only log
        // and return.
        if (revenueService != null) {
            GiftLogger.info(TAG, "initServiceInternal but it exist from " + from);
            return;
        }
        try {
            revenueService = (IRevenueService) Class.forName(REVENUE_SERVICE_CLASS).newInstance();
            GiftLogger.info(TAG, "initServiceInternal success from:" + from + " revenueService:" + revenueService);
        } catch (Exception e) {
            GiftLogger.errorFormat(TAG, "initServiceInternal " + e.getMessage() + " from:" + from);
            e.printStackTrace();
        }
    }

    @Override
    public synchronized IRevenue addRevenueConfig(MiddleRevenueConfig middleRevenueConfig) {
        // Every public method runs this first, so a delegate that failed to load is retried on
        // each call.
        initServiceInternal("addRevenueConfig");
        if (revenueService == null) {
            GiftLogger.errorFormat(TAG, "addRevenueConfig error revenueService null");
            return null;
        }
        // A null config is logged as "config null" but still passed to the delegate.
        GiftLogger.info(TAG, "initRevenue " + (middleRevenueConfig != null ? middleRevenueConfig.getAppId() + "" : "config null"));
        return revenueService.addRevenueConfig(middleRevenueConfig);
    }

    @Override
    public synchronized IMiddleRevenue getMiddleRevenue(int appId) {
        initServiceInternal("getMiddleRevenue");
        if (revenueService == null) {
            GiftLogger.errorFormat(TAG, "getMiddleRevenue error revenueService null");
            return null;
        }
        GiftLogger.info(TAG, "getMiddleRevenue appId:" + appId);
        return revenueService.getMiddleRevenue(appId);
    }

    @Override
    public synchronized IRevenue getRevenue(int appId) {
        initServiceInternal("getRevenue");
        if (revenueService == null) {
            GiftLogger.errorFormat(TAG, "getRevenue error revenueService null");
            return null;
        }
        GiftLogger.info(TAG, "getRevenue appId:" + appId);
        return revenueService.getRevenue(appId);
    }

    @Override
    public synchronized String getVersion() {
        initServiceInternal("getVersion");
        if (revenueService == null) {
            GiftLogger.errorFormat(TAG, "getVersion error revenueService null");
            // Version falls back to an empty string rather than null when no delegate exists.
            return "";
        }
        return revenueService.getVersion();
    }

    @Override
    public synchronized void removeRevenueConfig(int appId) {
        initServiceInternal("removeRevenueConfig");
        if (revenueService == null) {
            GiftLogger.errorFormat(TAG, "removeRevenueConfig error revenueService null");
            return;
        }
        GiftLogger.info(TAG, " removeRevenueConfig appId:" + appId);
        revenueService.removeRevenueConfig(appId);
    }

    @Override
    public synchronized void subscribeBroadcast(int appId, long topSid, long subSid) {
        initServiceInternal("subscribeBroadcast");
        if (revenueService == null) {
            GiftLogger.errorFormat(TAG, "subscribeBroadcast error revenueService null");
            return;
        }
        GiftLogger.info(TAG, "subscribeBroadcast appId:" + appId + " topSid:" + topSid + " subSid:" + subSid);
        // The synchronized lock is held while the delegate runs, so calls through this manager
        // never overlap.
        revenueService.subscribeBroadcast(appId, topSid, subSid);
    }

    @Override
    public synchronized void unSubscribeBroadcast(int appId, long topSid, long subSid) {
        initServiceInternal("unSubscribeBroadcast");
        if (revenueService == null) {
            GiftLogger.errorFormat(TAG, "unSubscribeBroadcast error revenueService null");
            return;
        }
        GiftLogger.info(TAG, "unSubscribeBroadcast appId:" + appId + " topSid:" + topSid + " subSid:" + subSid);
        revenueService.unSubscribeBroadcast(appId, topSid, subSid);
    }
}
