/*
 * Implements the gift service for one app ID. Each request method fills a protocol request object,
 * tags it with a fresh sequence string and passes it to sendRequest. sendRequest registers the
 * caller's callback under that string in CallbackManager and hands the marshalled bytes to the
 * RevenueSender found for this app. Replies come back through the RevenueDataReceiver methods:
 * responses go to GiftRespDispatcher, errors fail the callback by key, and broadcast or unicast
 * pushes are parsed and then posted to the main thread for each registered IGiftEventCallback.
 * GiftCache holds the gift lists per channel, and currentUsedChannel, set by
 * setCurrentUsedChannel, picks which channel's list the broadcast handlers search.
 */
package tv.athena.gift.core.giftservice;

import protocol.ChatUpdateItemEvent;
import app.gift.protocol.GetGiftBagRequest;
import app.gift.protocol.GetPropRemainNumRequest;
import app.gift.protocol.GetPropsDataRequest;
import protocol.GiftFreeGiftApi;
import protocol.GiftListService;
import protocol.QuadeLioBottomApi;
import app.gift.protocol.LiveRoomPropsIdRequest;
import protocol.LiveSlideModel;
import app.gift.protocol.MyBalanceRequest;
import app.gift.protocol.UseItemRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import log.GiftLogger;
import param.MyBalanceParam;
import param.PropRemainNumParam;
import revenue.RevenueDataReceiver;
import revenue.RevenueSender;
import tv.athena.gift.base.ServiceHolder;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.BroadcastData;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolMessage;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolMessage2;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;
import tv.athena.gift.base.baseapi.utils.SeqGenerator;
import tv.athena.gift.base.baseapi.utils.ServiceKeyUtils;
import tv.athena.gift.core.RevenueManager2;
import tv.athena.gift.core.giftapi.IGiftEventCallback;
import tv.athena.gift.core.giftapi.IGiftRequestCallback;
import tv.athena.gift.core.giftapi.IGiftService;
import tv.athena.gift.core.giftapi.bean.AllGiftCacheInfo;
import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2;
import tv.athena.gift.core.giftapi.bean.GiftBagAcquireMessage;
import tv.athena.gift.core.giftapi.bean.GiftBagAddMessage;
import tv.athena.gift.core.giftapi.bean.GiftBroInfo;
import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo;
import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage;
import tv.athena.gift.core.giftapi.bean.GiftInfo;
import tv.athena.gift.core.giftapi.bean.MultiGiftInfo;
import tv.athena.gift.core.giftapi.bean.PackageWalletUpdateMessage;
import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;
import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent;
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent;
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2;
import tv.athena.gift.core.giftapi.callbackresult.GetGiftBagInfoResult;
import tv.athena.gift.core.giftapi.callbackresult.GetPropRemainNumResult;
import tv.athena.gift.core.giftapi.callbackresult.GetPropsByAppIdResult;
import tv.athena.gift.core.giftapi.callbackresult.GetPropsDataResult;
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult;
import tv.athena.gift.core.giftapi.callbackresult.LoadPackageGiftResult;
import tv.athena.gift.core.giftapi.callbackresult.LoadReceiveGiftAmountResult;
import tv.athena.gift.core.giftapi.callbackresult.MyBalanceResult;
import tv.athena.gift.core.giftapi.callbackresult.RankEntranceResult;
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult;
import tv.athena.gift.core.giftapi.callbackresult.ToInfoResult;
import tv.athena.gift.core.giftapi.requestparam.GetGiftBagParam;
import tv.athena.gift.core.giftapi.requestparam.GetPropsDataParam;
import tv.athena.gift.core.giftapi.requestparam.GetToInfoParam;
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam;
import tv.athena.gift.core.giftapi.requestparam.LoadPackageGiftParam;
import tv.athena.gift.core.giftapi.requestparam.LoadReceiveGiftAmountParam;
import tv.athena.gift.core.giftapi.requestparam.RankEntranceParam;
import tv.athena.gift.core.giftapi.requestparam.SendGiftParam;
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2;
import tv.athena.gift.core.giftapi.statistics.ITordeRa;
import tv.athena.gift.core.giftservice.util.GiftCacheInfoUtil;
import tv.athena.gift.core.giftservice.util.GiftInfoParser;
import tv.athena.gift.core.giftservice.util.GiftMessageParser;

/**
 * description：礼物服务具体实现类
 */
public class GiftServiceImpl implements IGiftService, RevenueDataReceiver {

    /**
     * Bound to the main looper, so every event callback posted through it runs on the main thread,
     * whatever thread delivered the broadcast or unicast.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //当前业务身份
    private int appId;
    /**
     * Channel from the constructor. It fills in any request param whose channelId is 0 and is
     * always the channel passed to sendData, unlike currentUsedChannel, which only steers
     * broadcast lookups and can change later.
     */
    private int defaultChannelId;

    /**
     * Kept for the cached path of loadPropsData, which reads stored cache info from disk through
     * GiftCacheInfoUtil.
     */
    private Context context;
    //业务类型-礼物数据缓存
    private GiftCache giftCache;
    //当前频道
    private int currentUsedChannel;
    //protocol数据分发处理
    private GiftRespDispatcher protocolDispatcher;

    /**
     * Log tag with the app ID appended, so logs from several service instances can be told apart.
     */
    private String tag;
    //多监听者回调列表
    private List<IGiftEventCallback> callbacks = new ArrayList<>();

    /**
     * Statistics sink set by registerTordeRa and forwarded to the dispatcher. Nothing else in this
     * class reads it.
     */
    private ITordeRa statistics;

    /**
     * Chosen once at construction. Every request object is built with it, and it is passed again
     * to sendData and to the dispatcher for decoding replies.
     */
    private ProtocolType protocolType;

    //默认重试策略
    private PropsCacheInfo defaultRetryStrategy = new PropsCacheInfo(3, 5 * 1000);

    /**
     * The cache must exist before the dispatcher, because the dispatcher is given the same
     * GiftCache instance to fill from responses. currentUsedChannel is not set here and stays 0
     * until setCurrentUsedChannel is called.
     */
    public GiftServiceImpl(int appId, int channelId, Context context, ProtocolType protocolType) {
        tag = "GiftServiceImpl:" + appId;
        this.appId = appId;
        this.defaultChannelId = channelId;
        this.context = context;
        giftCache = new GiftCache(this.appId, this.context, channelId);
        giftCache.updateDefaultUsedChannel(channelId);//将切换channel同步到giftcache
        this.protocolType = protocolType;
        protocolDispatcher = new GiftRespDispatcher(this.appId, defaultChannelId, this, giftCache);
        GiftLogger.info(tag, "construct versionName:4.2.40-hostapp appId:" + appId + " usedChannel:" + channelId);
    }


    /**
     * Falls back to a fresh copy of the default (3 retries, timeout 5000) when the param is null,
     * its retry count is negative or its timeout is not positive. The shared default object is
     * therefore never handed out. A count of 0 is accepted, so (0, 2000) is used as given, while
     * (-1, 2000) or (2, 0) becomes (3, 5000).
     */
    private PropsCacheInfo getFinalRetryStrategy(PropsCacheInfo retryStrategy) {
        if (retryStrategy == null || retryStrategy.getRetryCount() < 0 || retryStrategy.getTimeout() <= 0) {
            retryStrategy = new PropsCacheInfo(defaultRetryStrategy.getRetryCount(), defaultRetryStrategy.getTimeout());
            GiftLogger.info(tag, "getFinalRetryStrategy default retryStrategy:" + retryStrategy);
        } else {
            GiftLogger.info(tag, "getFinalRetryStrategy retryStrategyParams:" + retryStrategy);
        }
        return retryStrategy;
    }

    /**
     * Ignores whatever the caller passed and always returns a retry count of 0 with timeout 10000.
     * Both gift-sending paths use this, so a send request goes out at most once regardless of its
     * retry param.
     */
    private PropsCacheInfo getNoRetryStrategy(PropsCacheInfo retryStrategy) {
        if (retryStrategy != null) {
            GiftLogger.info(tag, "getNoRetryStrategy ignore " + retryStrategy);
        }
        retryStrategy = new PropsCacheInfo(0, 10000);
        GiftLogger.info(tag, "NoRetryStrategy:" + retryStrategy);
        return retryStrategy;
    }

    @Override
    public void addGiftEventCallback(@NonNull IGiftEventCallback giftCallback) {
        // Membership is checked with equals, so the same listener added twice is kept only once
        // and the second call just logs an error.
        if (!callbacks.contains(giftCallback)) {
            callbacks.add(giftCallback);
            GiftLogger.infoFormat(tag, "addGiftEventCallback success giftCallback:", giftCallback.toString());
        } else {
            GiftLogger.errorFormat(tag, "addGiftEventCallback fail giftCallback:", giftCallback.toString());
        }
    }

    @Override
    public void clearAllGiftCache() {
        giftCache.clearAllGiftCache();
    }

    @Override
    public void clearGiftCache(int channelId) {
        giftCache.clearGiftCache(channelId);
    }

    @Override
    public GiftInfo findGiftById(int propsId, int callChannelId) {
        return giftCache.findGiftByChannel(propsId, callChannelId);
    }

    @Override
    public AllGiftCacheInfo getAllGiftCacheInfo(int channelId) {
        // allGiftInfoList is always filled from the cache. The expand data and MD5 stay at their
        // defaults when no cache info exists for the channel.
        AllGiftCacheInfo allGiftCacheInfo = new AllGiftCacheInfo();
        allGiftCacheInfo.allGiftInfoList = getAllGiftData(channelId);
        GiftCacheInfo giftCacheInfo = giftCache.getCacheInfo(channelId);
        if (giftCacheInfo != null) {
            allGiftCacheInfo.proDataExpand = giftCacheInfo.expandData;
            allGiftCacheInfo.propDataMd5 = giftCacheInfo.md5Hash;
        }
        return allGiftCacheInfo;
    }

    @Override
    public List<GiftInfo> getAllGiftData(int channelId) {
        return giftCache.getGiftList(channelId);
    }

    @Override
    public void getGiftBagInfo(@NonNull GetGiftBagParam getGiftBagParam, @NonNull IGiftRequestCallback<GetGiftBagInfoResult> requestCallback) {
        GiftLogger.info(tag, "getGiftBagInfo  param = " + getGiftBagParam);
        // A 0 in the param means "use this service's own value". This appId/channel defaulting
        // pattern repeats in every request method below. The channel falls back to
        // defaultChannelId, not to currentUsedChannel.
        int appId = getGiftBagParam.appId == 0 ? this.appId : getGiftBagParam.appId;
        int usedChannel = getGiftBagParam.usedChannel == 0 ? this.defaultChannelId : getGiftBagParam.usedChannel;
        GetGiftBagRequest request = new GetGiftBagRequest(protocolType);
        // The sequence string is both the wire seq and the CallbackManager key, so the reply or
        // error for this request finds requestCallback by it.
        request.seq = SeqGenerator.nextSeq();
        request.appId = appId;
        request.uid = getGiftBagParam.uid;
        request.usedChannel = usedChannel;
        request.giftPropId = getGiftBagParam.giftPropId;
        request.currencyType = getGiftBagParam.currencyType;
        request.actId = getGiftBagParam.actId;
        sendRequest(request.seq, request, getFinalRetryStrategy(getGiftBagParam.retry), requestCallback);
    }

    @Override
    public void getRankEntranceInfo(@NonNull RankEntranceParam param, @NonNull IGiftRequestCallback<RankEntranceResult> callback) {
        GiftLogger.info(tag, "getRankEntranceInfo param = " + param);
        int appId = param.appId == 0 ? this.appId : param.appId;
        int channelId = param.channelId == 0 ? this.defaultChannelId : param.channelId;
        GiftListService giftListService = new GiftListService(protocolType);
        giftListService.seq = SeqGenerator.nextSeq();
        giftListService.uid = param.uid;
        giftListService.appId = appId;
        giftListService.channelId = channelId;
        giftListService.code = param.code;
        giftListService.rtype = param.rtype;
        giftListService.ctype = param.ctype;
        giftListService.latest = param.latest;
        giftListService.size = param.size;
        giftListService.timeParam = param.timeParam;
        sendRequest(giftListService.seq, giftListService, getFinalRetryStrategy(param.retry), callback);
    }

    @Override
    public void getToInfo(@NonNull GetToInfoParam param, @NonNull IGiftRequestCallback<ToInfoResult> callback) {
        GiftLogger.info(tag, "getToInfo param = " + param);
        int appId = param.appId == 0 ? this.appId : param.appId;
        int channelId = param.channelId == 0 ? this.defaultChannelId : param.channelId;
        QuadeLioBottomApi request = new QuadeLioBottomApi(protocolType);
        request.seq = SeqGenerator.nextSeq();
        request.uid = param.uid;
        request.sid = param.sid;
        request.ssid = param.ssid;
        request.appId = appId;
        request.channelId = channelId;
        request.returnYb = param.returnYb;
        sendRequest(request.seq, request, getFinalRetryStrategy(param.retry), callback);
    }

    @Override
    public void loadAllGift(@NonNull LoadAllGiftParam loadAllGiftParam, @NonNull IGiftRequestCallback<LoadAllGiftResult> requestCallback) {
        GiftLogger.info(tag, "loadAllGift param = " + loadAllGiftParam);
        // Two-step load: the caller's callback is wrapped in GetPropsByAppIdCallback together with
        // the cache and this service, and only the props-ID request is sent here. Any further work
        // on the returned ID list happens inside that wrapper.
        IGiftRequestCallback<GetPropsByAppIdResult> propsByAppIdCallback = new GetPropsByAppIdCallback(appId, giftCache, loadAllGiftParam, this, requestCallback);
        loadLiveRoomPropsIdList(loadAllGiftParam, propsByAppIdCallback);
    }

    @Override
    public void loadLiveRoomPropsIdList(@NonNull LoadAllGiftParam loadAllGiftParam, @NonNull IGiftRequestCallback<GetPropsByAppIdResult> requestCallback) {
        GiftLogger.info(tag, "loadLiveRoomPropsIdList param =" + loadAllGiftParam);
        int appId = loadAllGiftParam.appId == 0 ? this.appId : loadAllGiftParam.appId;
        int channelId = loadAllGiftParam.channelId == 0 ? this.defaultChannelId : loadAllGiftParam.channelId;
        LiveRoomPropsIdRequest request = new LiveRoomPropsIdRequest(protocolType);
        request.seq = SeqGenerator.nextSeq();
        request.uid = loadAllGiftParam.uid;
        request.appId = appId;
        request.channelId = channelId;
        request.sid = loadAllGiftParam.sid;
        request.ssid = loadAllGiftParam.ssid;
        request.recvUid = loadAllGiftParam.recvUid;
        request.expend = loadAllGiftParam.expend;
        request.countryCode = loadAllGiftParam.countryCode;
        request.clientVersion = loadAllGiftParam.clientVersion;
        request.version = loadAllGiftParam.version;
        sendRequest(request.seq, request, getFinalRetryStrategy(loadAllGiftParam.retry), requestCallback);
    }

    @Override
    public void loadPackageGift(@NonNull LoadPackageGiftParam param, @NonNull IGiftRequestCallback<LoadPackageGiftResult> requestCallback) {
        GiftLogger.info(tag, "loadPackageGift param = " + param);
        int appId = param.appId == 0 ? this.appId : param.appId;
        int channelId = param.channelId == 0 ? this.defaultChannelId : param.channelId;
        GiftFreeGiftApi giftFreeGiftApi = new GiftFreeGiftApi(protocolType);
        giftFreeGiftApi.seq = SeqGenerator.nextSeq();
        giftFreeGiftApi.uid = param.uid;
        giftFreeGiftApi.sid = param.sid;
        giftFreeGiftApi.ssid = param.ssid;
        giftFreeGiftApi.appId = appId;
        giftFreeGiftApi.channelId = channelId;
        giftFreeGiftApi.clientVersion = param.clientVersion;
        sendRequest(giftFreeGiftApi.seq, giftFreeGiftApi, getFinalRetryStrategy(param.retry), requestCallback);
    }

    @Override
    public void loadPropsData(GetPropsDataParam loadPropsDataParam, IGiftRequestCallback<GetPropsDataResult> requestCallback, boolean clearCache) {
        GiftLogger.info(tag, "loadPropsData param = " + loadPropsDataParam);
        int appId = loadPropsDataParam.appId == 0 ? this.appId : loadPropsDataParam.appId;
        int channelId = loadPropsDataParam.channelId == 0 ? this.defaultChannelId : loadPropsDataParam.channelId;
        // The cache is consulted for the effective channel, so a param with channelId 0 reads the
        // defaultChannelId list.
        List<GiftInfo> allGiftInfoList = giftCache.getGiftList(channelId);
        // Cache hit path: with clearCache false and a non-empty cached list, no request is sent
        // and onSuccess runs synchronously on the caller's thread. An empty or null list, or
        // clearCache true, takes the network path instead.
        if (!clearCache && allGiftInfoList != null && !allGiftInfoList.isEmpty()) {
            GiftLogger.info(tag, "loadPropsData readGiftCacheInfoData");
            GiftCacheInfo propsCacheInfo = GiftCacheInfoUtil.readGiftCacheInfo(context, this.appId,channelId);
            GetPropsDataResult propsDataResult = new GetPropsDataResult();
            // The result reports this.appId even when the param carried a different appId. Stored
            // cache info is read with this.appId as well.
            propsDataResult.appId = this.appId;
            propsDataResult.channelId = channelId;
            propsDataResult.giftList = allGiftInfoList;
            if (propsCacheInfo != null) {
                propsDataResult.expand = propsCacheInfo.expandData;
                propsDataResult.compressData = propsCacheInfo.compressData;
            } else {
                // Without stored cache info, compressData is set to an empty string while expand
                // keeps its default.
                propsDataResult.compressData = "";
            }
            requestCallback.onSuccess(propsDataResult);
        } else {
            GetPropsDataRequest getPropsDataRequest = new GetPropsDataRequest(this.protocolType);
            getPropsDataRequest.seq = SeqGenerator.nextSeq();
            getPropsDataRequest.uid = loadPropsDataParam.uid;
            getPropsDataRequest.appId = appId;
            getPropsDataRequest.channelId = channelId;
            getPropsDataRequest.expend = loadPropsDataParam.expend;
            getPropsDataRequest.countryCode = loadPropsDataParam.countryCode;
            // Sends the MD5 of the cached data for this channel, presumably so the server can
            // compare it with its own; when clearCache is true it is then blanked to an empty
            // string, so the cached value has no effect.
            getPropsDataRequest.propsDataMd5 = giftCache.getPropsDataMd5(channelId);
            if (clearCache) {
                getPropsDataRequest.propsDataMd5 = "";
            }
            getPropsDataRequest.clientVersion = loadPropsDataParam.clientVersion;
            getPropsDataRequest.version = loadPropsDataParam.version;
            sendRequest(getPropsDataRequest.seq, getPropsDataRequest, getFinalRetryStrategy(loadPropsDataParam.retry), requestCallback);
            GiftLogger.info(tag, "loadPropsData sendRequest: seq = " + getPropsDataRequest.seq);
        }
    }

    @Override
    public void loadReceiveGiftAmount(@NonNull LoadReceiveGiftAmountParam loadReceiveGiftAmountParam, @NonNull IGiftRequestCallback<LoadReceiveGiftAmountResult> requestCallback) {
        GiftLogger.info(tag, "loadReceiveGiftAmount param = " + loadReceiveGiftAmountParam);
        int appId = loadReceiveGiftAmountParam.appId == 0 ? this.appId : loadReceiveGiftAmountParam.appId;
        int channelId = loadReceiveGiftAmountParam.channelId == 0 ? this.defaultChannelId : loadReceiveGiftAmountParam.channelId;
        LiveSlideModel liveSlideModel = new LiveSlideModel(this.protocolType);
        liveSlideModel.seq = SeqGenerator.nextSeq();
        liveSlideModel.uid = loadReceiveGiftAmountParam.uid;
        liveSlideModel.sid = loadReceiveGiftAmountParam.sid;
        liveSlideModel.ssid = loadReceiveGiftAmountParam.ssid;
        liveSlideModel.appId = appId;
        liveSlideModel.channelId = channelId;
        liveSlideModel.anchorUid = loadReceiveGiftAmountParam.anchorUid;
        sendRequest(liveSlideModel.seq, liveSlideModel, getFinalRetryStrategy(loadReceiveGiftAmountParam.retry), requestCallback);
    }

    /**
     * 发送礼物至多个用户  -- 使用userList
     */
    @Override
    public void sendGiftToMultiUser(@NonNull SendGiftParamV2 param, @NonNull IGiftRequestCallback<SendGiftResult> sendGiftCallback) {
        GiftLogger.info(tag, "sendGiftToMultiUser param = " + param);
        int appId = param.appId == 0 ? this.appId : param.appId;
        int channelId = param.channelId == 0 ? this.defaultChannelId : param.channelId;
        // One request goes to all targetUsers. uid and senderUid are both taken from senderuid,
        // and isAutoBuy is carried in the newCmd field.
        ChatUpdateItemEvent chatUpdateItemEvent = new ChatUpdateItemEvent(this.protocolType);
        chatUpdateItemEvent.seq = SeqGenerator.nextSeq();
        chatUpdateItemEvent.uid = param.senderuid;
        chatUpdateItemEvent.sid = param.sid;
        chatUpdateItemEvent.ssid = param.ssid;
        chatUpdateItemEvent.appId = appId;
        chatUpdateItemEvent.channelId = channelId;
        chatUpdateItemEvent.propsId = param.propsId;
        chatUpdateItemEvent.count = param.count;
        chatUpdateItemEvent.senderUid = param.senderuid;
        chatUpdateItemEvent.senderNickname = param.sendernickname;
        chatUpdateItemEvent.expand = param.expand;
        chatUpdateItemEvent.newCmd = param.isAutoBuy;
        chatUpdateItemEvent.payGateOrderId = param.payGateOrderId;
        chatUpdateItemEvent.payWay = param.payWay;
        chatUpdateItemEvent.payAdditionInfo = param.payAdditionInfo;
        chatUpdateItemEvent.targetUsers = param.targetUsers;
        // Sent with the no-retry strategy, so param.retry is only logged and never used.
        sendRequest(chatUpdateItemEvent.seq, chatUpdateItemEvent, getNoRetryStrategy(param.retry), sendGiftCallback);
    }

    @Override
    public void onBroadcastData(int appId, BroadcastData broadcastData) {
        GiftLogger.info(tag, "onBroadcastData broadcastData:" + broadcastData);
        // Routes on a fixed set of URI values, one handler each. A URI outside the set is only
        // logged, and no callback fires for it.
        if (broadcastData.getUri() == 4042323043L) {
            handleGiftBroadcast(broadcastData);
        } else if (broadcastData.getUri() == 4042392419L) {
            handleGiftComboFinish(broadcastData);
        } else if (broadcastData.getUri() == 4042393955L) {
            handleMultiGiftBroadcast(broadcastData);
        } else if (broadcastData.getUri() == 4042453859L) {
            handleRefreshPropsList(broadcastData);
        } else if (broadcastData.getUri() == 4042454115L) {
            handleGiftConsume(broadcastData);
        } else if (broadcastData.getUri() == 4042454371L) {
            handleUsedPropScreen(broadcastData);
        } else if (broadcastData.getUri() == 4042454627L) {
            handleUsedPropScreenV2(broadcastData);
        } else {
            GiftLogger.errorFormat(tag, "onBroadcastData not match any uri!");
        }
    }

    @Override
    public void onRequestError(int appId, String mCallbackKey, int cmd, int errorCode, String errorMessage) {
        GiftLogger.info(tag, "onRequestError cmd:" + cmd + " seq:" + mCallbackKey + " code:" + errorCode + " message:" + errorMessage);
        CallbackManager.getInstance().onCallbackFail(mCallbackKey, errorCode, errorMessage, "onRequestError");
    }

    @Override
    public void onResponseData(int appId, ProtocolMessage protocolMessage) {
        GiftLogger.info(tag, "onResponseData: appId = " + appId + ", cmd = " + protocolMessage.cmd + " seq = " + protocolMessage.seq);
        // Responses are not matched to callbacks here. The dispatcher decodes the message with
        // this service's protocol type and handles caching and callback delivery.
        protocolDispatcher.dispatchResponse(appId, protocolMessage, protocolType);
    }

    @Override
    public void onServiceReady(int appId) {
        GiftLogger.info(tag, "onServiceReady appId:" + appId);
        // Posted rather than called directly, so listeners are told on the main thread even if
        // readiness is reported from another thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onServiceReady();
                }
            }
        });

    }

    @Override
    public void onUnicastData(int appId, ProtocolMessage2 unicastData) {
        GiftLogger.info(tag, "onUnicastData unicastData:" + unicastData);
        // Unicast pushes are routed the same way as broadcasts. Unknown URIs are only logged.
        if (unicastData.getUri() == 4042324323L) {
            handleGiftBagAddMessage(unicastData);
        } else if (unicastData.getUri() == 4042389603L) {
            handleGiftBagAcquireMessage(unicastData);
        } else if (unicastData.getUri() == 4042390371L) {
            handlePackageWalletUpdate(unicastData);
        } else if (unicastData.getUri() == 4042323555L) {
            handleConsumeConfirmMessage(unicastData);
        } else {
            GiftLogger.errorFormat(tag, "onUnicastData not match any uri!");
        }
    }

    /**
     * 处理消费确认下行单播
     */
    private void handleConsumeConfirmMessage(ProtocolMessage2 unicastData) {
        // Parsing happens on the delivering thread, and only the parsed message is posted. Unlike
        // broadcasts, unicast handlers report the app ID and channel carried by the message
        // itself.
        final ConsumeConfirmMessageV2 message = GiftMessageParser.parseConsumeConfirm(unicastData.getJsonObject());
        GiftLogger.info(tag, "onConsumeConfirmMessageV2 message:" + message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onConsumeConfirmMessageV2(unicastData.getAppId(), unicastData.getChannelId(), message);
                }
            }
        });
    }

    /**
     * 处理 PackageWalletUpdate 下行单播
     */
    private void handlePackageWalletUpdate(ProtocolMessage2 unicastData) {
        final PackageWalletUpdateMessage message = GiftMessageParser.parsePackageWalletUpdate(unicastData.getJsonObject());
        GiftLogger.info(tag, "onGiftBagAddMessage message:" + message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onPackageWalletUpdate(unicastData.getAppId(), unicastData.getChannelId(), message);
                }
            }
        });
    }

    /**
     * 处理礼物单播背包添加信息
     */
    private void handleGiftBagAddMessage(ProtocolMessage2 unicastData) {
        final GiftBagAddMessage giftBagAddMessage = GiftMessageParser.parseGiftBagAdd(unicastData.getJsonObject());
        GiftLogger.info(tag, "onGiftBagAddMessage giftBagAddMessage:" + giftBagAddMessage);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onGiftBagAddUnicast(unicastData.getAppId(), unicastData.getChannelId(), giftBagAddMessage);
                }
            }
        });
    }

    /**
     * 处理礼物单播背包获取信息
     */
    private void handleGiftBagAcquireMessage(ProtocolMessage2 unicastData) {
        final GiftBagAcquireMessage acquireMessage = GiftMessageParser.parseGiftBagAcquire(unicastData.getJsonObject());
        GiftLogger.info(tag, "onGiftBagAddMessage acquireMessage:" + acquireMessage);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onGiftBagAcquireUnicast(unicastData.getAppId(), unicastData.getChannelId(), acquireMessage);
                }
            }
        });

    }

    /**
     * 处理下行使用礼物通知信息
     */
    private void handleUsedPropScreenV2(BroadcastData broadcastData) {
        // Broadcast handlers of this kind report this service's appId and the currentUsedChannel
        // at the time the runnable runs, not values taken from the message.
        final UsedPropScreenEventV2 event = GiftInfoParser.parseUsedPropScreenMessageV2(broadcastData.getJsonObject());
        GiftLogger.info(tag, "onUsedPropScreenMessageV2 event:" + event);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onUsedPropScreenMessageV2(appId, currentUsedChannel, event);
                }
            }
        });
    }

    /**
     * 处理下行使用礼物通知信息
     */
    private void handleUsedPropScreen(BroadcastData broadcastData) {
        final UsedPropScreenEvent event = GiftInfoParser.parseUsedPropScreenMessage(broadcastData.getJsonObject());
        GiftLogger.info(tag, "onUsedPropScreenMessage event:" + event);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onUsedPropScreenMessage(appId, currentUsedChannel, event);
                }
            }
        });
    }

    /**
     * 处理下行的礼物消费消息
     */
    private void handleGiftConsume(BroadcastData broadcastData) {
        final GiftConsumeMessage consumeMessage = GiftInfoParser.parseGiftConsumeMessage(broadcastData.getJsonObject());
        GiftLogger.info(tag, "onGiftConsumeMessageData event:" + consumeMessage);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    callback.onGiftConsumeMessage(appId, currentUsedChannel, consumeMessage);
                }
            }
        });
    }

    /**
     * 处理下行的刷新礼物列表消息
     */
    private void handleRefreshPropsList(BroadcastData broadcastData) {
        final RefreshPropsListEvent event = GiftInfoParser.parseRefreshPropsBroInfo(broadcastData.getJsonObject());
        GiftLogger.info(tag, "onRefreshPropsListBroadcastData event:" + event);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGiftEventCallback callback : callbacks) {
                    // Qualified with GiftServiceImpl.this, but it reads the same fields as the
                    // unqualified appId and currentUsedChannel in the sibling handlers.
                    callback.onRefreshPropsListEvent(GiftServiceImpl.this.appId, GiftServiceImpl.this.currentUsedChannel, event);
                }
            }
        });
    }


    /**
     * 处理下行的广播连击消息
     */
    private void handleGiftComboFinish(BroadcastData broadcastData) {
        // Combo-finish events are delivered only when the gift is found. props_id defaults to 0
        // and used_channel to 0 when absent, and used_channel is read only for the error log.
        JSONObject jsonObject = broadcastData.getJsonObject();
        final int propsId = jsonObject.optInt("props_id", 0);
        final int broadUsedChannel = jsonObject.optInt("used_channel", 0);
        // The lookup uses currentUsedChannel, so a gift that is only in another channel's cached
        // list is not found here.
        GiftInfo giftInfo = findGiftById(propsId, currentUsedChannel);
        if (giftInfo != null) {
            // The listener gets the usedChannel parsed into comboFinishInfo, not
            // currentUsedChannel, even though the lookup used the latter.
            final GiftComboFinishInfo comboFinishInfo = GiftInfoParser.parseGiftComboFinishInfo(jsonObject);
            comboFinishInfo.giftInfo = giftInfo;
            GiftLogger.info(tag, "onGiftComboFinishData comboFinishInfo:" + comboFinishInfo);
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (IGiftEventCallback callback : callbacks) {
                        callback.onGiftComboFinishInfo(appId, comboFinishInfo.usedChannel, comboFinishInfo);
                    }
                }
            });
        } else {
            GiftLogger.errorFormat(tag, "onGiftComboFinishData findGiftInfo == null! " + "propsId = " + propsId + "used_channel:" + broadUsedChannel + " mCurrentUsedchannel:" + currentUsedChannel);
        }
    }

    /**
     * 处理下行的多人礼物广播消息
     */
    private void handleMultiGiftBroadcast(BroadcastData broadcastData) {
        JSONObject jsonObject = broadcastData.getJsonObject();
        final int propsId = jsonObject.optInt("props_id", 0);
        // Read with key "usedChannel" and default -1, used only in the error log below.
        final int broadUsedChannel = jsonObject.optInt("usedChannel", -1);
        GiftInfo giftInfo = findGiftById(propsId, currentUsedChannel);
        // Parsed before the lookup, so the message still reaches listeners when the gift is
        // unknown, through onMultiGiftBroadcastWithoutGiftInfo.
        final MultiGiftInfo multiGiftInfo = GiftInfoParser.parseMultiGiftInfo(jsonObject);
        if (giftInfo != null) {
            multiGiftInfo.giftInfo = giftInfo;
            GiftLogger.info(tag, "onMultiGiftBroadcastData multiGiftInfo:" + multiGiftInfo);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IGiftEventCallback callback : callbacks) {
                        callback.onMultiGiftBroadcastInfo(appId, multiGiftInfo.usedChannel, multiGiftInfo);
                    }
                }
            });
        } else {
            GiftLogger.errorFormat(tag, "onMultiGiftBroadcastData multiGiftInfo == null! " + "propsId = " + propsId + " used_channel:" + broadUsedChannel + " mCurrentUsedchannel:" + currentUsedChannel);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IGiftEventCallback callback : callbacks) {
                        callback.onMultiGiftBroadcastWithoutGiftInfo(appId, multiGiftInfo.usedChannel, multiGiftInfo);
                    }
                }
            });
        }
    }


    /**
     * 处理下行的礼物广播消息
     */
    private void handleGiftBroadcast(BroadcastData broadcastData) {
        JSONObject jsonObject = broadcastData.getJsonObject();
        final int propsId = jsonObject.optInt("props_id", 0);
        final int broadUsedChannel = jsonObject.optInt("used_channel", 0);
        // The broadcast is parsed whatever the lookup result. giftInfo is attached only on a hit,
        // and a miss goes to onGiftBroadcastWithoutGiftInfo with the same parsed object.
        final GiftBroInfo giftBroInfo = GiftInfoParser.parseGiftBroInfo(jsonObject);
        GiftLogger.info(tag, "onGiftBroadcastData giftBroInfo:" + giftBroInfo);
        GiftInfo giftInfo = findGiftById(propsId, currentUsedChannel);
        if (giftInfo != null) {
            giftBroInfo.giftInfo = giftInfo;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IGiftEventCallback callback : callbacks) {
                        callback.onGiftBroadcastInfo(appId, giftBroInfo.usedChannel, giftBroInfo);
                    }
                }
            });
        } else {
            GiftLogger.errorFormat(tag, "onGiftBroadcastData findGiftInfo == null! " + "propsId = " + propsId + " used_channel:" + broadUsedChannel + " mCurrentUsedchannel:" + currentUsedChannel);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IGiftEventCallback callback : callbacks) {
                        callback.onGiftBroadcastWithoutGiftInfo(appId, giftBroInfo.usedChannel, giftBroInfo);
                    }
                }
            });

        }
    }

    @Override
    public void queryMyBalance(@NonNull MyBalanceParam param, @NonNull IGiftRequestCallback<MyBalanceResult> callback) {
        GiftLogger.info(tag, "queryMyBalance param = " + param);
        int appId = param.appId == 0 ? this.appId : param.appId;
        int channelId = param.channelId == 0 ? this.defaultChannelId : param.channelId;
        MyBalanceRequest request = new MyBalanceRequest(protocolType);
        request.seq = SeqGenerator.nextSeq();
        request.appId = appId;
        request.channelId = channelId;
        request.uid = param.uid;
        request.sid = param.sid;
        sendRequest(request.seq, request, getFinalRetryStrategy(param.retry), callback);
    }

    @Override
    public void queryPropRemainNum(PropRemainNumParam param, IGiftRequestCallback<GetPropRemainNumResult> callback) {
        GiftLogger.info(tag, "queryPropRemainNum param = " + param);
        int appId = param.appId == 0 ? this.appId : param.appId;
        int channelId = param.channelId == 0 ? this.defaultChannelId : param.channelId;
        GetPropRemainNumRequest request = new GetPropRemainNumRequest(protocolType);
        request.seq = SeqGenerator.nextSeq();
        request.uid = param.uid;
        request.appId = appId;
        request.channelId = channelId;
        request.ssid = param.ssid;
        request.recvUid = param.recvUid;
        request.anchorUid = param.anchorUid;
        request.sid = param.sid;
        sendRequest(request.seq, request, getFinalRetryStrategy(param.retry), callback);
    }

    @Override
    public void registerTordeRa(ITordeRa tordeRa) {
        // The dispatcher is created in the constructor, so the null check passes on any
        // constructed instance and the statistics object reaches it.
        statistics = tordeRa;
        if (protocolDispatcher != null) {
            protocolDispatcher.setStatistics(statistics);
        }

    }

    @Override
    public void removeGiftEventCallback(@NonNull IGiftEventCallback giftCallback) {
        // Removal also uses equals. Removing a listener that was never added only logs an error.
        if (callbacks.contains(giftCallback)) {
            callbacks.remove(giftCallback);
            GiftLogger.infoFormat(tag, "removeGiftEventCallback success giftCallback:", giftCallback.toString());
        } else {
            GiftLogger.errorFormat(tag, "removeGiftEventCallback fail giftCallback:", giftCallback.toString());
        }
    }

    @Override
    public void sendGiftToUser(@NonNull SendGiftParam param, @NonNull IGiftRequestCallback<SendGiftResult> callback) {
        GiftLogger.info(tag, "loadPackageGift param = " + param);
        // All single-user sends go through sendGiftInternal, which builds the request and fixes
        // the no-retry strategy.
        sendGiftInternal(param, callback);
    }

    private void sendRequest(final String mCallbackKey, RequestData request, PropsCacheInfo retryStrategy, IGiftRequestCallback callback) {
        // The sender is looked up on each call by the service key for this.appId, not the
        // request's appId, so requests that override appId still travel through this app's sender.
        ServiceHolder serviceHolder = RevenueManager2.getServiceHolder(ServiceKeyUtils.getServiceKey(this.appId));
        RevenueSender mRevenueSender = null;
        if (serviceHolder != null && serviceHolder.getRevenueSender() != null) {
            mRevenueSender = serviceHolder.getRevenueSender();
        }
        // When no service holder or sender is found, nothing is sent and the callback is neither
        // registered nor called.
        if (mRevenueSender != null) {
            // A null callback makes this fire-and-forget. The callback is registered before
            // sendData, so a reply or error that comes back at once finds it.
            if (callback != null) {
                CallbackManager.getInstance().addCallback(mCallbackKey, callback);
            }
            // appId and defaultChannelId here are the instance values; any per-request override
            // lives only inside the marshalled request body.
            mRevenueSender.sendData(appId, defaultChannelId, mCallbackKey, retryStrategy, this.protocolType, request.marshall());
        }
    }

    private void sendGiftInternal(final SendGiftParam param, IGiftRequestCallback<SendGiftResult> requestCallback) {
        int appId = param.appId == 0 ? this.appId : param.appId;
        int channelId = param.channelId == 0 ? this.defaultChannelId : param.channelId;
        UseItemRequest useItemRequest = new UseItemRequest(this.protocolType);
        useItemRequest.seq = SeqGenerator.nextSeq();
        useItemRequest.uid = param.senderuid;
        useItemRequest.sid = param.sid;
        useItemRequest.ssid = param.ssid;
        useItemRequest.appId = appId;
        // The effective channel goes into usedChannel on this request type, where other requests
        // have channelId.
        useItemRequest.usedChannel = channelId;
        useItemRequest.propsId = param.propsId;
        useItemRequest.count = param.count;
        useItemRequest.senderUid = param.senderuid;
        useItemRequest.senderNickname = param.sendernickname;
        useItemRequest.recverUid = param.recveruid;
        useItemRequest.recverNickname = param.recvernickname;
        useItemRequest.realRecverUid = param.realRecveruid;
        useItemRequest.realRecverNickname = param.realRecvernickname;
        // anchorUid is filled from recveruid, the same value as recverUid, not from realRecveruid.
        useItemRequest.anchorUid = param.recveruid;
        useItemRequest.expand = param.expand;
        useItemRequest.newCmd = param.isAutoBuy;
        useItemRequest.payGateOrderId = param.payGateOrderId;
        useItemRequest.payWay = param.payWay;
        useItemRequest.payAdditionInfo = param.payAdditionInfo;

        sendRequest(useItemRequest.seq, useItemRequest, getNoRetryStrategy(param.retry), requestCallback);
    }

    @Override
    public void setCurrentUsedChannel(int channel) {
        GiftLogger.info(tag, "setCurrentUsedChannel old:" + currentUsedChannel + " new:" + channel);
        // Update order is the field first, then the dispatcher's channel, then the cache's default
        // channel. All three change together, so broadcast lookups and response handling agree on
        // the channel in use.
        currentUsedChannel = channel;
        protocolDispatcher.setChannelId(channel);
        giftCache.updateDefaultUsedChannel(channel);
    }

}
