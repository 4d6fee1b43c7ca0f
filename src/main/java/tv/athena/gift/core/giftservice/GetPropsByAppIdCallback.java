/*
 * Turns the per-app props answer into a full gift list, choosing between the local cache and a
 * second network load. onSuccess waits until GiftCache has finished its disk load, then compares
 * the server's props-data md5 with the cached one. A match builds the result from cached data
 * right away; a mismatch or an empty md5 calls loadPropsData with fields from param, then builds
 * the result on a worker thread and posts it to the main thread. In both paths the gift list comes
 * from GiftCache lookups of the ids in showPropIdList, and failures from either request are passed
 * to callback when it is set.
 */
package tv.athena.gift.core.giftservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.utils.AppExecutors;
import tv.athena.gift.core.giftapi.IGiftRequestCallback;
import tv.athena.gift.core.giftapi.IGiftService;
import tv.athena.gift.core.giftapi.bean.GiftFailReason;
import tv.athena.gift.core.giftapi.bean.GiftInfo;
import tv.athena.gift.core.giftapi.bean.ShowPropItem;
import tv.athena.gift.core.giftapi.callbackresult.GetPropsByAppIdResult;
import tv.athena.gift.core.giftapi.callbackresult.GetPropsDataResult;
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult;
import tv.athena.gift.core.giftapi.requestparam.GetPropsDataParam;
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam;

public class GetPropsByAppIdCallback implements IGiftRequestCallback<GetPropsByAppIdResult> {

    private final String TAG = "GetPropsByAppIdCallback";

    /**
     * May be null; every delivery checks it first.
     */
    private IGiftRequestCallback<LoadAllGiftResult> callback;

    private LoadAllGiftParam param;

    private IGiftService giftService;

    /**
     * Written into every LoadAllGiftResult as its appId; the second request takes its appId from
     * param instead.
     */
    private int appId;

    private GiftCache giftCache;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public GetPropsByAppIdCallback(int appId, GiftCache giftCache, LoadAllGiftParam param, IGiftService giftService, IGiftRequestCallback<LoadAllGiftResult> callback) {
        GiftLogger.info(TAG, "create GetPropsByAppIdCallback:" + this);
        this.appId = appId;
        this.giftCache = giftCache;
        this.giftService = giftService;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public void onSuccess(GetPropsByAppIdResult result) {
        GiftLogger.info(TAG, "onSuccess result:" + result);
        final GetPropsByAppIdResult need = result;
        // Deferred because the md5 check needs the disk cache: while loading is still running the
        // comparison is queued and later runs on the thread that drains GiftCache's pending list,
        // otherwise it runs right here.
        giftCache.whenLoaded(new Runnable() {
            @Override
            public void run() {
                comparePropDataMd5(need);
            }
        });
    }

    @Override
    public void onFail(int errCode, GiftFailReason failReason) {
        GiftLogger.info(TAG, "onFail code:" + errCode + " failMessage:" + failReason);
        if (callback != null) {
            callback.onFail(errCode, failReason);
        }
    }

    private void comparePropDataMd5(GetPropsByAppIdResult proxyResult) {
        GiftLogger.info(TAG, "comparePropDataMd5");
        GiftCacheInfo cacheInfo = giftCache.getCacheInfo(proxyResult.channelId);
        String cacheInfoMd5 = cacheInfo != null ? cacheInfo.md5Hash : "";
        // Used only in the log line below.
        boolean noLocalCache = cacheInfo == null ? true : false;
        String resultPropDataMd5 = proxyResult.propDataMd5 != null ? proxyResult.propDataMd5 : "";
        GiftLogger.info(TAG, "comparePropDataMd5 resultPropDataMd5:" + resultPropDataMd5 + " cacheInfoMd5:" + cacheInfoMd5 + ", cacheNull=" + noLocalCache);
        // A cache hit needs a non-empty server md5 equal to the cached one. For example, server
        // abc and cache abc reuses the cache; server abc and cache def, or an empty server md5
        // with no cache at all (both sides empty), loads again. A hit also implies cacheInfo is
        // non-null, since with no cache the compared value is the empty string.
        if (!TextUtils.isEmpty(resultPropDataMd5) && resultPropDataMd5.equals(cacheInfoMd5)) {
            GiftLogger.info(TAG, "comparePropDataMd5 notifyCallbackFromCache");
            notifyCallbackFromCache(proxyResult, cacheInfo);
        } else {
            GiftLogger.info(TAG, "comparePropDataMd5 loadPropsData");
            loadAllGiftData(proxyResult);
        }
    }

    private void loadAllGiftData(final GetPropsByAppIdResult proxyResult) {
        GiftLogger.info(TAG, "loadAllGiftData proxyResult:" + proxyResult);
        // The second request copies its fields from the original LoadAllGiftParam, not from the
        // per-app result.
        GetPropsDataParam propsDataParam = new GetPropsDataParam();
        propsDataParam.appId = param.appId;
        propsDataParam.channelId = param.channelId;
        propsDataParam.clientVersion = param.clientVersion;
        propsDataParam.expend = param.expend;
        propsDataParam.version = param.version;
        giftService.loadPropsData(propsDataParam, new IGiftRequestCallback<GetPropsDataResult>() {
            @Override
            public void onSuccess(GetPropsDataResult resResult) {
                GiftLogger.info(TAG, "loadAllGiftData onSuccess resResult:" + resResult);
                // The server data feeds only the result's metadata; the gift list is still read
                // from giftCache.
                notifyCallbackFromServer(proxyResult, resResult);
            }

            @Override
            public void onFail(int errCode, GiftFailReason failReason) {
                GiftLogger.info(TAG, "loadAllGiftData onFail code:" + errCode + " failMessage:" + failReason);
                if (callback != null) {
                    callback.onFail(errCode, failReason);
                }
            }
        }, true);
    }

    /**
     * Called only with a non-null cacheInfo (see the check in comparePropDataMd5). Unlike the
     * server path, the result is built and delivered on the calling thread with no post to the
     * main thread.
     */
    private void notifyCallbackFromCache(GetPropsByAppIdResult need, GiftCacheInfo cacheInfo) {
        GiftLogger.info(TAG, "notifyCallbackFromCache, need=" + need);
        LoadAllGiftResult result = new LoadAllGiftResult();
        result.appId = appId;
        result.channelId = need.channelId;
        result.expand = need.expand;
        result.md5Version = need.md5Version;
        result.compressData = cacheInfo.compressData;
        result.propsDataMd5 = cacheInfo.md5Hash;
        result.propsDataExpand = cacheInfo.expandData;
        result.giftList = new ArrayList<>();
        if (need.showPropIdList == null || need.showPropIdList.isEmpty()) {
            GiftLogger.errorFormat(TAG, "notifyCallbackFromCache but showPropIdList null");
        } else {
            for (ShowPropItem showPropItem : need.showPropIdList) {
                // Looks up the cache's default channel, not need.channelId. It sets tabId on a
                // copy of the cached GiftInfo object. Ids missing from the cache are logged and
                // skipped, so giftList can be shorter than showPropIdList. giftList is empty when
                // that list is null or empty.
                GiftInfo giftInfo = giftCache.findGiftById(showPropItem.propsId);
                if (giftInfo != null) {
                    giftInfo = giftInfo.clone();
                    giftInfo.tabId = showPropItem.tabId;
                    result.giftList.add(giftInfo);
                } else {
                    GiftLogger.errorFormat(TAG, "notifyCallbackFromCache cannot findGiftById from giftCache propsId:" + showPropItem.propsId);
                }
            }
        }
        GiftLogger.info(TAG, "notifyCallbackFromCache: result=" + result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void notifyCallbackFromServer(final GetPropsByAppIdResult proxyResult, final GetPropsDataResult dataResult) {
        GiftLogger.info(TAG, "notifyCallbackFromServer, need=" + proxyResult);
        // Taken before the worker hop, so the logged cost covers building the list on the worker
        // and the wait in the main queue.
        final long startTime = System.currentTimeMillis();
        AppExecutors.getInstance().getWorker().execute(new Runnable() {
            @Override
            public void run() {
                LoadAllGiftResult result = new LoadAllGiftResult();
                result.appId = appId;
                result.channelId = proxyResult.channelId;
                result.md5Version = proxyResult.md5Version;
                result.expand = proxyResult.expand;
                // Props-data fields come from the second response, while channelId, md5Version and
                // expand come from the first; propsDataMd5 is filled from dataResult.md5Version.
                result.propsDataExpand = dataResult.expand;
                result.compressData = dataResult.compressData;
                result.propsDataMd5 = dataResult.md5Version;
                result.giftList = new ArrayList<>();
                if (proxyResult.showPropIdList == null || proxyResult.showPropIdList.isEmpty()) {
                    GiftLogger.errorFormat(TAG, "notifyCallbackFromServer but showPropIdList null");
                } else {
                    // Uses the same default-channel lookup and clone-then-set-tabId steps as
                    // notifyCallbackFromCache, so unknown ids are dropped here too.
                    for (ShowPropItem showPropItem : proxyResult.showPropIdList) {
                        GiftInfo giftInfo = giftCache.findGiftById(showPropItem.propsId);
                        if (giftInfo != null) {
                            giftInfo = giftInfo.clone();
                            giftInfo.tabId = showPropItem.tabId;
                            result.giftList.add(giftInfo);
                        } else {
                            GiftLogger.errorFormat(TAG, "notifyCallbackFromServer cannot findGiftById from giftCache propsId:" + showPropItem.propsId);
                        }
                    }
                }
                GiftLogger.info(TAG, "notifyCallbackFromServer: result=" + result);
                // Building runs on the worker and only the delivery is posted, so
                // callback.onSuccess runs on the main thread in this path.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        long endTime = System.currentTimeMillis();
                        GiftLogger.info(TAG, "notifyCallbackFromServer: finish, cost " + (endTime-startTime));
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }
}
