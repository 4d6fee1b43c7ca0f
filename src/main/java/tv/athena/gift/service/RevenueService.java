/*
 * Registers, looks up and tears down per-app revenue instances. addRevenueConfig stores the config
 * in a static map keyed by ServiceKeyUtils.getKey(appId), initialises BaseApiManager, builds a
 * protocol adapter and a data-sender adapter, and passes both with the config values to
 * RevenueManager2.createRevenue. Later calls find the config in the map, or the ServiceHolder in
 * RevenueManager2, by the same key, so an app must be added before getMiddleRevenue or broadcast
 * subscription can succeed. removeRevenueConfig undoes both registrations.
 */
package tv.athena.gift.service;

import revenue.RevenueApi;
import revenue.RevenueClient;
import revenue.RevenueSender;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import app.gift.event.GiftEventCallbackImpl;
import log.GiftLogger;
import middle.MiddleRevenueImpl;
import tv.athena.gift.api.IMiddleRevenue;
import tv.athena.gift.api.IRevenueService;
import tv.athena.gift.api.MiddleRevenueConfig;
import tv.athena.gift.base.ServiceHolder;
import tv.athena.gift.base.baseapi.BaseApiManager;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.utils.ServiceKeyUtils;
import tv.athena.gift.core.IRevenue;
import tv.athena.gift.core.RevenueManager2;
import tv.athena.gift.core.giftapi.IGiftService;
import tv.athena.gift.signal.SignalDataSenderAdapter;
import tv.athena.gift.signal.SignalProtocolAdapter;

@Keep
public class RevenueService implements IRevenueService {
    private static final String TAG = "RevenueService";

    public final static int DEFAULT_VALUE = 0;

    /**
     * Static, so configs are shared by every RevenueService instance, with one entry per key; a
     * later put for the same app replaces the earlier one.
     */
    private static Map<String, MiddleRevenueConfig> middleConfigMap = new HashMap<>();

    /**
     * 初始化协议处理层
     */
    private RevenueApi initDataProtocolAdapter(int appId) {
        // Each call builds a new SignalProtocolAdapter bound to appId; nothing is cached here.
        RevenueApi baseDataProtocolAdapter = new SignalProtocolAdapter(appId);
        GiftLogger.info(TAG, "add protocolMap appId=" + appId);
        return baseDataProtocolAdapter;
    }

    /**
     * 初始化数据层
     */
    private RevenueClient initDataSenderAdapter(MiddleRevenueConfig middleConfig) {
        RevenueClient baseDataSenderAdapter = new SignalDataSenderAdapter(middleConfig.getAppId());

        // Initialises the sender with the config's package name, version and protocol type, plus
        // the SDK version from BaseApiManager turned into a string.
        baseDataSenderAdapter.init(
                middleConfig.getPackageName()
                , middleConfig.getVersion()
                , BaseApiManager.getInstance().sdkVersion + ""
                , middleConfig.getProtoType());

        return baseDataSenderAdapter;
    }


    /**
     * 创建Revenue对象
     *
     * @param appId          业务id，App id
     * @param context        android Context
     * @param uid            用户id
     * @param dataSender     数据层处理实现
     * @param protocolAdapter 协议处理层实现
     * @return 返回Revenue对象
     */
    private IRevenue initRevenue(int appId, Context context, long uid, int useChannel, String yyNum
            , String packageName, String version, ProtocolType protoType, RevenueSender dataSender, RevenueApi protocolAdapter) {

        GiftLogger.info(TAG, "initRevenue: appId = " + appId + " usedChannel =" + useChannel + " clientVersion=" + version);

        // The broadcast and remove methods later read this holder's RevenueApi back through
        // RevenueManager2.getServiceHolder.
        IRevenue revenue = RevenueManager2.createRevenue(appId
                , ServiceHolder.Builder.builder()
                        .setUid(uid)
                        .setAppId(appId)
                        .setUseChannel(useChannel)
                        .setCountry(yyNum)
                        .setRevenueSender(dataSender)
                        .setRevenueApi(protocolAdapter)
                        .setContext(context)
                        .setProtoType(protoType)
                        .setPackageName(packageName)
                        .setVersion(version)
                        .build());

        // The gift event callback singleton is registered only when both the revenue and its gift
        // service exist; otherwise the revenue is returned without it.
        if(revenue != null){
            IGiftService giftService = revenue.getGiftService();
            if(giftService != null){
                //添加GiftEventCallback
                giftService.addGiftEventCallback(GiftEventCallbackImpl.getInstance());
            }
        }

        return revenue;
    }


    private IRevenue initRevenue(MiddleRevenueConfig config, RevenueClient sender, RevenueApi adapter) {

        return initRevenue(config.getAppId(), config.getAppContext(), config.getUid(), config.getUseChannel()
                , config.getCountry(), config.getPackageName(), config.getVersion(), config.getProtoType()
                , sender, adapter);
    }

    @Override
    public synchronized IRevenue addRevenueConfig(MiddleRevenueConfig config) {
        if (config == null) {
            GiftLogger.errorFormat(TAG, "addRevenueConfig fail! config == null");
            return null;
        }

        GiftLogger.info(TAG, "addRevenueConfig versionName:4.2.40-zhuiwan config:" + config.toString());
        String mapKey = ServiceKeyUtils.getKey(config.getAppId());
        // A repeat call returns the existing revenue and keeps the stored config only when both
        // the map entry and the revenue exist; if either is missing, the new config replaces the
        // old one and a fresh revenue is built.
        if (middleConfigMap.get(mapKey) != null) {
            if (getRevenue(config.getAppId()) != null) {
                GiftLogger.errorFormat(TAG, "addRevenueConfig fail! duplicate add revenue  appId:" + config.getAppId() + " usechanel:" + config.getUseChannel());
                return getRevenue(config.getAppId());
            }
        }

        middleConfigMap.put(mapKey, config);
        GiftLogger.info(TAG, "addRevenueConfig mapKey=" + mapKey + " mapSize=" + middleConfigMap.size());
        IRevenue revenue = null;

        // Runs before the adapters are built; initDataSenderAdapter reads sdkVersion from this
        // same manager.
        BaseApiManager.getInstance().init(config.isTestEnv(), config.getServiceId());

        RevenueApi protocolAdapter = initDataProtocolAdapter(config.getAppId());

        RevenueClient dataSenderAdapter = initDataSenderAdapter(config);

        revenue = initRevenue(config, dataSenderAdapter, protocolAdapter);


        return revenue;
    }

    @Override
    public synchronized IMiddleRevenue getMiddleRevenue(int businessId) {
        String mapKey = ServiceKeyUtils.getKey(businessId);
        MiddleRevenueConfig middleConfig = middleConfigMap.get(mapKey);
        if (middleConfig == null) {
            GiftLogger.errorFormat(TAG, "getMiddleRevenue fail,not yet config appId:" + businessId);
            return null;
        }
        // A new MiddleRevenueImpl is created on every call, and the revenue it wraps is null if
        // RevenueManager2 holds none for the app id.
        MiddleRevenueImpl middleRevenue = new MiddleRevenueImpl(middleConfig, getRevenue(middleConfig.getAppId()));
        return middleRevenue;
    }

    @Override
    public IRevenue getRevenue(int businessId) {
        return RevenueManager2.getRevenue(businessId);
    }

    @Override
    public String getVersion() {
        // Same string as the one logged by addRevenueConfig.
        return "4.2.40-zhuiwan";
    }

    @Override
    public synchronized void removeRevenueConfig(int businessId) {
        String mapKey = ServiceKeyUtils.getKey(businessId);
        middleConfigMap.remove(mapKey);

        // The holder is looked up before removeRevenue runs; when the holder or its adapter is
        // missing, destory is skipped and removal still goes ahead.
        ServiceHolder config = RevenueManager2.getServiceHolder(ServiceKeyUtils.getKey(businessId));
        if (config != null && config.getRevenueApi() != null) {
            config.getRevenueApi().destory();
        }

        //删除Revenue
        RevenueManager2.removeRevenue(businessId);
        GiftLogger.info(TAG, "removeRevenueConfig mapKey=" + mapKey + " configMapSize:" + middleConfigMap.size());
    }

    @Override
    public synchronized void subscribeBroadcast(int businessId, long topCid, long subCid) {
        GiftLogger.info(TAG, "subscribeBroadcast topSid=" + topCid + " subSid=" + subCid + " appId=" + businessId);
        ServiceHolder config = RevenueManager2.getServiceHolder(ServiceKeyUtils.getKey(businessId));
        // Both guards log and return, so subscribing for an app that was never added, or was
        // already removed, does nothing.
        if (config == null) {
            GiftLogger.errorFormat(TAG, "subscribeBroadcast error config null");
            return;
        }

        if (config.getRevenueApi() == null) {
            GiftLogger.errorFormat(TAG, "subscribeBroadcast error protocolAdapter null");
            return;
        }

        config.getRevenueApi().subscribeBroadcast(topCid, subCid);
    }


    @Override
    public synchronized void unSubscribeBroadcast(int businessId, long topCid, long subCid) {
        GiftLogger.info(TAG, "unSubscribeBroadcast topSid=" + topCid + " subSid=" + subCid + " appId=" + businessId);
        ServiceHolder config = RevenueManager2.getServiceHolder(ServiceKeyUtils.getKey(businessId));
        // Same guards as subscribeBroadcast: a missing holder or adapter is logged and the call
        // does nothing.
        if (config == null) {
            GiftLogger.errorFormat(TAG, "unSubscribeBroadcast error config null");
            return;
        }

        if (config.getRevenueApi() == null) {
            GiftLogger.errorFormat(TAG, "unSubscribeBroadcast error protocolAdapter null");
            return;
        }

        config.getRevenueApi().unSubscribeBroadcast(topCid, subCid);
    }


}
