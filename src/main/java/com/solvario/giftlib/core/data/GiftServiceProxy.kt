/*
 * Wraps a gift service so that each call is first logged through LogInjectManager, under one
 * injection tag with the method name and arguments, and then handed on. Every method except
 * loadAllGift forwards straight to the wrapped service and returns its result unchanged.
 * loadAllGift instead goes through a loader chain built once per proxy, with GiftCacheLoader on
 * the outside and a GiftFrequencyControlLoader holding the same wrapped service inside it. Any
 * state those loaders keep is therefore shared by all loadAllGift calls on one proxy, but not
 * across proxies.
 */
package com.solvario.giftlib.core.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import tv.athena.gift.core.giftapi.IGiftEventCallback
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.IGiftService
import tv.athena.gift.core.giftapi.bean.AllGiftCacheInfo
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.gift.core.giftapi.callbackresult.GetGiftBagInfoResult
import tv.athena.gift.core.giftapi.callbackresult.GetPropRemainNumResult
import tv.athena.gift.core.giftapi.callbackresult.GetPropsByAppIdResult
import tv.athena.gift.core.giftapi.callbackresult.GetPropsDataResult
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.callbackresult.LoadPackageGiftResult
import tv.athena.gift.core.giftapi.callbackresult.LoadReceiveGiftAmountResult
import tv.athena.gift.core.giftapi.callbackresult.MyBalanceResult
import tv.athena.gift.core.giftapi.callbackresult.RankEntranceResult
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult
import tv.athena.gift.core.giftapi.callbackresult.ToInfoResult
import param.MyBalanceParam
import param.PropRemainNumParam
import tv.athena.gift.core.giftapi.requestparam.GetGiftBagParam
import tv.athena.gift.core.giftapi.requestparam.GetPropsDataParam
import tv.athena.gift.core.giftapi.requestparam.GetToInfoParam
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam
import tv.athena.gift.core.giftapi.requestparam.LoadPackageGiftParam
import tv.athena.gift.core.giftapi.requestparam.LoadReceiveGiftAmountParam
import tv.athena.gift.core.giftapi.requestparam.RankEntranceParam
import tv.athena.gift.core.giftapi.requestparam.SendGiftParam
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2
import tv.athena.gift.core.giftapi.statistics.ITordeRa

/**
 * The constructor argument serves both as the direct delegate and as the innermost target of the
 * loadAllGift chain, so both paths end at the same service instance.
 */
class GiftServiceProxy(giftService: IGiftService) : IGiftService {
    private val giftServiceDelegate: IGiftService = giftService

    /**
     * Built once when the proxy is constructed; loadAllGift calls the outer GiftCacheLoader, which
     * is given the frequency-control loader as its inner loader. Changing this chain affects
     * loadAllGift only, since no other method uses it.
     */
    private val allGiftLoader: GiftAllLoader = GiftCacheLoader(GiftFrequencyControlLoader(giftService))
    /**
     * Each override logs an array whose first element is the method name, followed by the
     * arguments in order, so each log entry can be matched to its call.
     */
    override fun addGiftEventCallback(callback: IGiftEventCallback) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("addGiftEventCallback", callback))
        giftServiceDelegate.addGiftEventCallback(callback)
    }

    /**
     * Reaches only the delegate; nothing here touches allGiftLoader.
     */
    override fun clearAllGiftCache() {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("clearAllGiftCache"))
        giftServiceDelegate.clearAllGiftCache()
    }

    override fun clearGiftCache(appId: Int) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("clearGiftCache", appId))
        giftServiceDelegate.clearGiftCache(appId)
    }

    override fun findGiftById(appId: Int, giftId: Int): GiftInfo {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("findGiftById", appId, giftId))
        return giftServiceDelegate.findGiftById(appId, giftId)
    }

    override fun getAllGiftCacheInfo(appId: Int): AllGiftCacheInfo {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("getAllGiftCacheInfo", appId))
        return giftServiceDelegate.getAllGiftCacheInfo(appId)
    }

    override fun getAllGiftData(appId: Int): List<GiftInfo> {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("getAllGiftData", appId))
        return giftServiceDelegate.getAllGiftData(appId)
    }

    override fun getGiftBagInfo(params: GetGiftBagParam, callback: IGiftRequestCallback<GetGiftBagInfoResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("getGiftBagInfo", params, callback))
        giftServiceDelegate.getGiftBagInfo(params, callback)
    }

    override fun getRankEntranceInfo(params: RankEntranceParam, callback: IGiftRequestCallback<RankEntranceResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("getRankEntranceInfo", params, callback))
        giftServiceDelegate.getRankEntranceInfo(params, callback)
    }

    override fun getToInfo(params: GetToInfoParam, callback: IGiftRequestCallback<ToInfoResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("getToInfo", params, callback))
        giftServiceDelegate.getToInfo(params, callback)
    }

    /**
     * Unlike the other methods, the request and callback go to allGiftLoader rather than
     * giftServiceDelegate, so when and how the callback runs depends on the loaders in that chain.
     */
    override fun loadAllGift(params: LoadAllGiftParam, callback: IGiftRequestCallback<LoadAllGiftResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("loadAllGift", params, callback))
        // This extra debug log prints only appId, sid and ssid; other fields that isSameParams
        // compares, such as uid and channelId, are not printed.
        Logger.d("GiftServiceProxy", "loadAllGift appId:${params.appId} sid:${params.sid} ssid:${params.ssid}")
        allGiftLoader.loadAllGift(params, callback)
    }

    /**
     * Takes the same LoadAllGiftParam type as loadAllGift but goes straight to the delegate, so
     * none of the loader chain's handling applies here.
     */
    override fun loadLiveRoomPropsIdList(params: LoadAllGiftParam, callback: IGiftRequestCallback<GetPropsByAppIdResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("loadLiveRoomPropsIdList", params, callback))
        Logger.d("GiftServiceProxy", "loadLiveRoomPropsIdList $params")
       giftServiceDelegate.loadLiveRoomPropsIdList(params, callback)
    }

    override fun loadPackageGift(params: LoadPackageGiftParam, callback: IGiftRequestCallback<LoadPackageGiftResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("loadPackageGift", params, callback))
        giftServiceDelegate.loadPackageGift(params, callback)
    }

    /**
     * Params and callback are nullable and are passed on unchanged, null included, along with
     * forceUpdate; the delegate decides how a null is handled.
     */
    override fun loadPropsData(params: GetPropsDataParam?, callback: IGiftRequestCallback<GetPropsDataResult>?, forceUpdate: Boolean) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("loadPropsData", params, callback, forceUpdate))
        giftServiceDelegate.loadPropsData(params, callback, forceUpdate)
    }

    override fun loadReceiveGiftAmount(params: LoadReceiveGiftAmountParam, callback: IGiftRequestCallback<LoadReceiveGiftAmountResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("loadReceiveGiftAmount", params, callback))
        giftServiceDelegate.loadReceiveGiftAmount(params, callback)
    }

    override fun queryMyBalance(params: MyBalanceParam, callback: IGiftRequestCallback<MyBalanceResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("queryMyBalance", params, callback))
        giftServiceDelegate.queryMyBalance(params, callback)
    }

    override fun queryPropRemainNum(params: PropRemainNumParam, callback: IGiftRequestCallback<GetPropRemainNumResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("queryPropRemainNum", params, callback))
        giftServiceDelegate.queryPropRemainNum(params, callback)
    }

    /**
     * A null statistics object is forwarded as is.
     */
    override fun registerTordeRa(statistics: ITordeRa?) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("registerTordeRa", statistics))
        giftServiceDelegate.registerTordeRa(statistics)
    }

    /**
     * Removal goes to the same delegate that received addGiftEventCallback, so a callback added
     * through this proxy can be removed through it.
     */
    override fun removeGiftEventCallback(callback: IGiftEventCallback) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("removeGiftEventCallback", callback))
        giftServiceDelegate.removeGiftEventCallback(callback)
    }

    override fun sendGiftToMultiUser(params: SendGiftParamV2, callback: IGiftRequestCallback<SendGiftResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("sendGiftToMultiUser", params, callback))
        giftServiceDelegate.sendGiftToMultiUser(params, callback)
    }

    override fun sendGiftToUser(params: SendGiftParam, callback: IGiftRequestCallback<SendGiftResult>) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("sendGiftToUser", params, callback))
        giftServiceDelegate.sendGiftToUser(params, callback)
    }

    override fun setCurrentUsedChannel(channelId: Int) {
        LogInjectManager.info("Inject_GiftServiceProxy", arrayOf<Any?>("setCurrentUsedChannel", channelId))
        giftServiceDelegate.setCurrentUsedChannel(channelId)
    }

}
