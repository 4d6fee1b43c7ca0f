/*
 * Declares what a client runs against one app id's gift service. Catalogue lookups return their
 * answer directly and take a channel id. Requests answer later through an IGiftRequestCallback
 * typed with their result. Event callbacks and a statistics hook are registered on the service
 * too. RevenueManager2 hands out a GiftServiceImpl behind this interface.
 */
package tv.athena.gift.core.giftapi;

import java.util.List;

import param.MyBalanceParam;
import param.PropRemainNumParam;
import tv.athena.gift.core.giftapi.bean.AllGiftCacheInfo;
import tv.athena.gift.core.giftapi.bean.GiftInfo;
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

/**
 * The gift service of one app id: the gift catalogue and its per-channel cache, the user's gift
 * data, sending gifts, and the gift broadcasts delivered to the registered event callbacks.
 */
public interface IGiftService {
    /**
     * Callbacks added here receive the hooks of IGiftEventCallback.
     */
    void addGiftEventCallback(IGiftEventCallback giftCallback);

    void removeGiftEventCallback(IGiftEventCallback giftCallback);

    void clearAllGiftCache();

    void clearGiftCache(int channelId);

    /**
     * Takes the channel as well as the props id, since the catalogue is held per channel.
     */
    GiftInfo findGiftById(int propsId, int channelId);

    AllGiftCacheInfo getAllGiftCacheInfo(int channelId);

    List<GiftInfo> getAllGiftData(int channelId);

    /**
     * The requests from here on return nothing; their outcome comes only through the callback's
     * onSuccess or onFail.
     */
    void getGiftBagInfo(GetGiftBagParam param, IGiftRequestCallback<GetGiftBagInfoResult> callback);

    void getRankEntranceInfo(RankEntranceParam param, IGiftRequestCallback<RankEntranceResult> callback);

    void getToInfo(GetToInfoParam param, IGiftRequestCallback<ToInfoResult> callback);

    void loadAllGift(LoadAllGiftParam param, IGiftRequestCallback<LoadAllGiftResult> callback);

    /**
     * Takes the same LoadAllGiftParam as loadAllGift but answers with a GetPropsByAppIdResult.
     */
    void loadLiveRoomPropsIdList(LoadAllGiftParam param, IGiftRequestCallback<GetPropsByAppIdResult> callback);

    void loadPackageGift(LoadPackageGiftParam param, IGiftRequestCallback<LoadPackageGiftResult> callback);

    /**
     * The only request with an extra argument: clearCache is passed beside the param and callback.
     */
    void loadPropsData(GetPropsDataParam param, IGiftRequestCallback<GetPropsDataResult> callback, boolean clearCache);

    void loadReceiveGiftAmount(LoadReceiveGiftAmountParam param, IGiftRequestCallback<LoadReceiveGiftAmountResult> callback);

    /**
     * Its param type comes from the param package, not requestparam like most other requests;
     * queryPropRemainNum is the same.
     */
    void queryMyBalance(MyBalanceParam param, IGiftRequestCallback<MyBalanceResult> callback);

    void queryPropRemainNum(PropRemainNumParam param, IGiftRequestCallback<GetPropRemainNumResult> callback);

    /**
     * Takes an ITordeRa from the statistics package.
     */
    void registerTordeRa(ITordeRa tordeRa);

    /**
     * The multi-user send takes SendGiftParamV2 and the single-user send takes SendGiftParam; both
     * answer with SendGiftResult.
     */
    void sendGiftToMultiUser(SendGiftParamV2 param, IGiftRequestCallback<SendGiftResult> callback);

    void sendGiftToUser(SendGiftParam param, IGiftRequestCallback<SendGiftResult> callback);

    /**
     * createRevenue builds the service with the holder's useChannel; this call hands it a
     * different channel later.
     */
    void setCurrentUsedChannel(int channel);
}
