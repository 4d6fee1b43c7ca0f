/*
 * Collects wallet state for two businesses, jy and bb: each business's consume mode and its list
 * of balances. Both are kept in maps keyed by BussinessType and pushed whole to one WalletListener
 * whenever an entry changes. onCreate must run first: it sets the listener and subscribes to
 * PayWayChangedEvent. The query methods run Rx requests on the io scheduler and handle results on
 * the main thread, and onDestroy cancels them and drops the listener. The bb balance arrives
 * through a gift-service callback instead of an Rx stream, and the voice-room balance is posted on
 * EventBus rather than to the listener.
 */
package com.yy.mobile.plugin.fennero.core.wallet

import currency.ICoreCurrencyService as AccountService
import channel.gift.event.ChannelGiftQueryCurrencyEventArgs
import app.ixridor.GalraTraApi as IFunApi
import ServiceLocator2.ServiceLocator
import app.gift.getRevenueTypeByRoomType
import param.MyBalanceParam as GiftBalanceRequest
import payway.PayWayChangedEvent
import prinevel.PreferredPayApi as PayPreferenceApi
import app.room.core.IBaseRoomCore
import walletaccount.WalletAccountApi as LoveWalletService
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.dreamer.baseapi.common.NavigationContext
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.reven.ImRevenueSdkInit
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import com.yy.mobile.plugin.fennero.ui.utils.PriceUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.MyBalanceResult

@DartsRegister(dependent = QuadeLioTopWallet::class)
class QuadeLioTopWalletImpl : QuadeLioTopWallet {

    companion object {
        private const val TAG = "QuadeLioTopWalletImpl"
    }

    /**
     * Null before onCreate and after onDestroy; every handler calls it with a safe call, so
     * results arriving then still update the maps but reach nobody.
     */
    private var listener: WalletListener? = null
    /**
     * onDestroy calls clear() on all three composites, which disposes what they hold but keeps
     * them usable, so a later onCreate or query can add to them again.
     */
    private val lifecycleDisposables = CompositeDisposable()
    private val consumeModeDisposables = CompositeDisposable()
    private val balanceDisposables = CompositeDisposable()

    /**
     * The same map instance is handed to the listener on every callback, so a listener that keeps
     * the reference sees later updates to it.
     */
    private val consumeModes = mutableMapOf<BussinessType, ConsumeMode>()
    /**
     * The jy entry is removed when its query fails, while the bb entry is only ever replaced on
     * success, so a failed bb query leaves the previous list in place.
     */
    private val balances = mutableMapOf<BussinessType, List<WalletInfoBean>>()

    /**
     * Always builds three entries: red shell, yy coin and team gold. Only team gold carries JSON,
     * with the gold balance in the second TeamGold slot, the slot processWalletAccount2 fills with
     * mimiTeamGold; for example, gold 12.0 gives TeamGold(0.0, 12.0, 0.0).
     */
    private fun convertToListBean(it: MyBalanceResult) = listOf(
        WalletInfoBean(
            CurrencyType.redshell,
            it.getMyBalance(WalletType.MimiRespCurrentType.redShell.valus).balance,
            null
        ),
        WalletInfoBean(
            CurrencyType.yyCoin,
            it.getMyBalance(WalletType.MimiRespCurrentType.YBi.valus).balance,
            null
        ),
        run {
            val bb = it.getMyBalance(WalletType.MimiRespCurrentType.gold.valus).balance
            val obj = TeamGold(0.0, bb, 0.0)
            WalletInfoBean(
                CurrencyType.teamGold,
                bb,
                JsonParser.toJson(obj)
            )
        }
    )

    /**
     * Mutates the map it is given. If several local types convert to the same CurrencyType, only
     * the value HashMap iteration reaches last survives.
     */
    private fun processWalletAccount2(map: HashMap<WalletType.LocalCurrentType, Double>): List<WalletInfoBean> {
        map.remove(WalletType.LocalCurrentType.Normal)

        // Missing entries default to 0.0 so the JSON always has all three fields; for example,
        // {LoveTeamGold=5.0} gives TeamGold(0.0, 0.0, 5.0).
        val loveTeamGold = map[WalletType.LocalCurrentType.LoveTeamGold] ?: 0.0
        val liveTeamGold = map[WalletType.LocalCurrentType.LiveTeamGold] ?: 0.0
        val mimiTeamGold = map[WalletType.LocalCurrentType.MimiTeamGold] ?: 0.0

        val teamGold = TeamGold(liveTeamGold, mimiTeamGold, loveTeamGold)
        val type2Double = HashMap<CurrencyType, Double>()
        map.forEach {
            val second = it.value
            type2Double[WalletType.toCurrencyType(it.key)] = second
        }
        // Entry order follows HashMap iteration of type2Double, so it is not fixed.
        val result = type2Double.map {
            // only the team gold entry carries the per-business breakdown
            if (it.key == CurrencyType.teamGold) WalletInfoBean(
                it.key,
                it.value,
                JsonParser.toJson(teamGold)
            ) else WalletInfoBean(it.key, it.value, null)
        }
        Logger.info(TAG, "processWalletAccount() called with: it = ${result.joinToString()}")
        return result
    }

    private fun handleLovePreferred(bean: QueryPreferredRespBean) {
        Logger.info(TAG, "query love preferred : $bean")
        // The mode is null when data or mode is missing from the response; only the error path
        // stores 0L.
        consumeModes[BussinessType.jy] = ConsumeMode(BussinessType.jy, bean.data?.mode?.toLong())
        listener?.onConsumeModelsCallback(consumeModes)
    }

    private fun handleLovePreferredError(e: Throwable) {
        Logger.error(TAG, "query love error preferred : $e")
        // Storing 0L instead of dropping the entry means the listener still sees a jy mode after a
        // failed query.
        consumeModes[BussinessType.jy] = ConsumeMode(BussinessType.jy, 0L)
        listener?.onConsumeModelsCallback(consumeModes)
    }

    private fun handleLoveBalance(map: Map<String, Double>) {
        Logger.info(TAG, "love wallet : $map")
        // If two string keys convert to the same local type, the later one overwrites the earlier.
        val balanceMap = map.mapKeys {
            WalletType.toLocalCurrentType(it.key)
        }
        val bal = HashMap<WalletType.LocalCurrentType, Double>().apply {
            putAll(balanceMap)
        }
        val list = processWalletAccount2(bal)
        balances[BussinessType.jy] = list
        listener?.onBalanceCallback(balances)
    }

    private fun handleLoveBalanceError(e: Throwable) {
        Logger.error(TAG, "love wallet : $e")
        // The jy entry is dropped rather than left stale, and the listener is still notified so it
        // can react to its absence.
        balances.remove(BussinessType.jy)
        listener?.onBalanceCallback(balances)
    }

    private fun handleMimiPreferred(bean: QueryPreferredRespBean) {
        Logger.info(TAG, "query mimi preferred : $bean")
        consumeModes[BussinessType.bb] = ConsumeMode(BussinessType.bb, bean.data?.mode?.toLong())
        listener?.onConsumeModelsCallback(consumeModes)
    }

    private fun handleMimiPreferredError(e: Throwable) {
        Logger.error(TAG, "query mimi error preferred : $e")
        consumeModes[BussinessType.bb] = ConsumeMode(BussinessType.bb, 0L)
        listener?.onConsumeModelsCallback(consumeModes)
    }

    /**
     * Only logs; no ChannelGiftQueryCurrencyEventArgs is posted on failure.
     */
    private fun handleVoiceBalanceError(e: Throwable) {
        Logger.error(TAG, "queryCurrencyBalance error: ${e.message}")
    }

    private fun handleVoiceBalance(bean: UserAccountResBean) {
        Logger.info(TAG, "queryCurrencyBalance: $bean")
        val accounts = bean.accountList
        // A result other than 1 or a missing account list posts nothing.
        if (bean.result != 1 || accounts == null) {
            return
        }
        // These defaults are posted for any currency type that is absent or skipped because its
        // expireAmount is not 0.
        var canUseQuanCoinNum = "0"
        var canUseCoinNum = "0"
        var canUseCoinNumInt :Long = 0
        var canUseQuanCoinNumInt: Long = 0
        var canGiftJinZuan = 0L
        for (account in accounts) {
            Logger.debug(TAG, "queryCurrencyBalance accountType=${account.currencyType}")
            // If several accounts share a matching type, the last one in the list wins.
            if (account.currencyType == 68 && account.expireAmount.toInt() == 0) {
                canUseQuanCoinNum = PriceUtils.formatLong(account.amount)
                canUseQuanCoinNumInt = account.amount
            }
            if (account.currencyType == 4 && account.expireAmount.toInt() == 0) {
                canUseCoinNumInt = account.amount
                // The raw amount is kept in canUseCoinNumInt, while the display string is divided
                // by 100 first; for example, 1234 becomes formatDouble(12.34).
                canUseCoinNum = PriceUtils.formatDouble(account.amount.toDouble() / 100)
            }
            if (account.currencyType == 110 && account.expireAmount.toInt() == 0) {
                canGiftJinZuan = account.amount
            }
        }

        // A null lookup counts as no family support.
        val dartsNullable = DartsApi.getDartsNullable(IFunApi::class.java)
        val isSupportFamily = dartsNullable?.isSupportFamilyJinZuan() ?: false
        Logger.info(TAG, "isSupportFamily=$isSupportFamily")
        // Stays an empty string unless family support is on and the type-110 amount is positive;
        // then it is that amount plus the type-68 amount, for example 300 + 50 gives
        // formatLong(350).
        var canUseGoldNum = ""
        if (isSupportFamily) {
            if (canGiftJinZuan > 0) {
                canUseGoldNum = PriceUtils.formatLong(canGiftJinZuan + canUseQuanCoinNumInt)
            }
        }

        // Voice balances go out on EventBus, not to WalletListener, so the listener's balances map
        // is unaffected.
        EventBus.getDefault()
            .post(
                ChannelGiftQueryCurrencyEventArgs(
                    canUseCoinNumInt,
                    canUseCoinNum,
                    canUseQuanCoinNumInt,
                    canUseQuanCoinNum,
                    canUseGoldNum
                )
            )
    }

    private fun registerPayWayChangedEvent(): Disposable {
        Logger.info(TAG, "registerPayWayChangedEvent called")
        // Handled on the main thread, like the query handlers, so consumeModes is only written on
        // that thread.
        return EventBus.getDefault().observe(PayWayChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.info(TAG, "registerPayWayChangedEvent receive list size :${it.items.size}")
                it.items.forEach {
                    Logger.debug(TAG, "template: ${it.type} , ${it.preference}")
                }
                // Only the types present in the event are overwritten; modes for other types keep
                // their earlier values.
                val modes = it.items.map {
                    ConsumeMode(
                        WalletType.toBussinessType(it.type),
                        it.preference.mode.toLong()
                    )
                }
                modes.forEach {
                    // Items whose type yields no BussinessType are dropped.
                    it.getType()?.let { type ->
                        consumeModes[type] = it
                    }
                }
                listener?.onConsumeModelsCallback(consumeModes)
            }
    }

    override fun onCreate(walletListener: WalletListener) {
        Logger.debug(TAG, "onCreate called")
        listener = walletListener
        // The event subscription lives in lifecycleDisposables so onDestroy ends it.
        lifecycleDisposables.add(registerPayWayChangedEvent())
    }

    override fun onDestroy() {
        // Disposing pending queries keeps their handlers from running after destroy.
        lifecycleDisposables.clear()
        consumeModeDisposables.clear()
        balanceDisposables.clear()
        listener = null
    }

    /**
     * Tracked in consumeModeDisposables so onDestroy cancels an unfinished request.
     */
    override fun queryLoveConsumeModes() {
        consumeModeDisposables.add(
            ServiceLocator.getService(PayPreferenceApi::class.java)
                .queryLovePrineVel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleLovePreferred, ::handleLovePreferredError)
        )
    }

    /**
     * Success and failure both notify the listener, through handleLoveBalance or
     * handleLoveBalanceError.
     */
    override fun queryLoveCurrencyBalance() {
        balanceDisposables.add(
            ServiceLocator.getService(LoveWalletService::class.java)
                .getLoveWalletAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleLoveBalance, ::handleLoveBalanceError)
        )
    }

    override fun queryMimiConsumeModes() {
        consumeModeDisposables.add(
            ServiceLocator.getService(PayPreferenceApi::class.java)
                .queryMimiPrineVel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleMimiPreferred, ::handleMimiPreferredError)
        )
    }


    override fun queryMimiCurrencyBalance() {
        // MIMI selects both the revenue SDK instance and the appId and channel used in the
        // request.
        val roomType = ZWRoomType.MIMI
        val revenueType = getRevenueTypeByRoomType(roomType)
        val revenue = ImRevenueSdkInit.getInstance().getRevenue(roomType)
        // When no revenue instance exists, giftService is null, no query is sent and the listener
        // is never called.
        val giftService = revenue?.giftService
        // The channel is set on the service before the request, which carries the same channelId.
        giftService?.setCurrentUsedChannel(revenueType.usedChannel.toInt())
        Logger.info(
            TAG,
            "queryMimiBalance called roomTopSid:" + ServiceLocator.getService(IBaseRoomCore::class.java).getRoomTopSid()
        )
        val balanceRequest = GiftBalanceRequest().apply {
            appId = revenueType.appId.toInt()
            uid = LoginUtil.getUid()
            channelId = revenueType.usedChannel.toInt()
            needRefresh = true
        }
        giftService?.queryMyBalance(
            balanceRequest,
            object : IGiftRequestCallback<MyBalanceResult> {
                override fun onSuccess(result: MyBalanceResult?) {
                    Logger.info(TAG, "1005 onSuccess() called with: result = $result")
                    // A null result is ignored, and onFail only logs, so in either case the
                    // listener is not notified.
                    result?.let {
                        balances.put(BussinessType.bb, convertToListBean(result))
                        listener?.onBalanceCallback(balances)
                    }
                }

                override fun onFail(code: Int, failReason: GiftFailReason?) {
                    Logger.info(
                        TAG,
                        "1005 onFail() called with: code = $code, failReason = $failReason"
                    )
                }
            }
        )
    }


    override fun queryLantaRenBalance() : Disposable {
        // The top sid comes from the current navigation context and the sub sid from the previous
        // one.
        val roomTopSid = NavigationContext.getCurrent().voice().toInt()
        val subSid = NavigationContext.getPrevious().voice().toInt()
        // Not added to any composite, so onDestroy does not cancel it; the caller owns the
        // returned Disposable.
        val disposable = ServiceLocator.getService(AccountService::class.java)
            .getUserAccount(roomTopSid, subSid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleVoiceBalance, ::handleVoiceBalanceError)
        return disposable
    }

}
