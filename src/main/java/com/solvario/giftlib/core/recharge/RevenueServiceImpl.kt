/*
 * Keeps one shared gift-wallet state, fills it from wallet-balance and pay-preference queries for
 * each room type, and pushes that state object through a relay after each change. Preference
 * queries set the secondary consume mode and whether it is closed. Wallet queries set the room
 * type and replace the balances through updateBalance. Pay-way change events update the mode for
 * the room type already recorded. Most results are applied on the Android main thread, and
 * queryPrineVel delays preference lookups so that rapid calls collapse into one.
 */
package com.solvario.giftlib.core.recharge

import app.channel.event2.ChannelGiftQueryCurrencyEventArgs
import payway.PayWayChangedEvent
import walletaccount.WalletAccountApi as LoveWalletService
import prinevel.PreferredPayApi as PayPreferenceApi
import ServiceLocator2.ServiceLocator

import com.solvario.giftlib.core.bean.WalletType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.config.RoomBizType
import com.yy.mobile.plugin.fennero.core.wallet.QuadeLioTopWallet
import com.yy.mobile.util.DisposableUtils
import com.yy.mobile.util.log.Logger

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Property initializers and init blocks run in declaration order, so tag, walletState and relay
 * must stay above the init block that uses them.
 */
@DartsRegister(dependent = IRevenueService::class)
class RevenueServiceImpl : IRevenueService() {

    private val tag = "RevenueService"

    /**
     * A single mutable instance that is updated in place and emitted again each time; getBalance
     * and relay subscribers all see this same object.
     */
    private val walletState = GiftWalletBalance()
    /**
     * A PublishRelay does not replay, so a new subscriber gets only emissions made after it
     * subscribes and should read getBalance for the current value.
     */
    private val relay = PublishRelay.create<GiftWalletBalance>()

    init {
        registerPayWayChangedEvent()
    }

    private var pendingQuery: Disposable? = null

    /**
     * The returned Disposable is not kept, so the listener stays registered for as long as the
     * event bus holds it.
     */
    private fun registerPayWayChangedEvent(): Disposable {
        Logger.i(tag, "registerPayWayChangedEvent called")
        return EventBus.getDefault().register(PayWayChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.i(tag, "registerPayWayChangedEvent receive list size :${it.items.size}")
                // Builds a room-type to mode map from every item, and each item also overwrites
                // closeSecondaryConsumeMode, so the last item in the list decides that flag.
                val pre = it.items.map {
                    Logger.d(tag, "template: ${it.roomType} , ${it.preference}")
                    val bizType = WalletType.roomTypeOf(it.roomType)
                    val curType = WalletType.secondaryModeOf(bizType, it.preference.mode)
                    walletState.closeSecondaryConsumeMode = it.preference.mode == 0
                    bizType to curType
                }.toMap()
                // Applies a mode only when a wallet query has already set roomBizType and the
                // event carries an entry for that type; otherwise secondaryConsumeMode is left as
                // it was.
                walletState.roomBizType?.apply {
                    pre[this]?.let {
                        walletState.secondaryConsumeMode = it
                    }
                }
            }
    }

    /**
     * Replaces rather than merges the balances: the old entries are cleared, each key is mapped to
     * a currency type (a later key that maps to the same type wins), and any Normal entry is
     * dropped. The returned map is walletState's own map, which the next update will clear.
     */
    private fun updateBalance(per: Map<String, Double>): Map<WalletType.CurrentType, Double> {
        walletState.currency.clear()
        per.forEach {
            walletState.currency[WalletType.currentTypeOf(it.key)] = it.value
        }
        walletState.currency.remove(WalletType.CurrentType.Normal)
        notifyBalanceChange()
        return walletState.currency
    }

    private fun notifyBalanceChange() {
        relay.accept(walletState)
    }

    override fun walletBehavior(): Relay<GiftWalletBalance> = relay

    override fun clear() {
        DisposableUtils.dispose(pendingQuery)
    }

    override fun getBalance()= walletState

    /**
     * On success with null data nothing changes and nothing is emitted; on error the mode falls
     * back to that of mode 0 and is marked closed, so listeners are notified either way.
     */
    override fun queryLivePrineVel() {
        ServiceLocator.get(PayPreferenceApi::class.java)?.queryLiveWorldPrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                Logger.i(tag, "query live preferred : $it")
                it.data?.apply {
                    val mode = mode
                    walletState.secondaryConsumeMode = WalletType.secondaryModeOf(RoomBizType.LIVE_WORLD, mode)
                    walletState.closeSecondaryConsumeMode = mode == 0
                    notifyBalanceChange()
                }
            },{
                Logger.e(tag, "query live error preferred : $it")
                walletState.secondaryConsumeMode = WalletType.secondaryModeOf(RoomBizType.LIVE_WORLD, 0)
                walletState.closeSecondaryConsumeMode = true
                notifyBalanceChange()
            })
    }

    /**
     * The request runs on io and the map runs on the main thread, so walletState is changed there;
     * it happens only once a caller subscribes. Without a registered service, the result is an
     * empty Observable that completes at once.
     */
    override fun queryLiveWallet(): Observable<Map<WalletType.CurrentType, Double>> {
        return ServiceLocator.get(LoveWalletService::class.java)?.getLiveWorldWalletAccount()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                walletState.roomBizType = RoomBizType.LIVE_WORLD
                updateBalance(it)
            }
            ?: Observable.empty()
    }

    /**
     * Same flow as queryLivePrineVel, for the LOVE room type.
     */
    override fun queryLovePrineVel() {
        ServiceLocator.get(PayPreferenceApi::class.java)?.queryLovePrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                Logger.i(tag, "query love preferred : $it")
                it.data?.apply {
                    val mode = mode
                    walletState.secondaryConsumeMode = WalletType.secondaryModeOf(RoomBizType.LOVE, mode)
                    walletState.closeSecondaryConsumeMode = mode == 0
                    notifyBalanceChange()
                }
            },{
                Logger.e(tag, "query love error preferred : $it")
                walletState.secondaryConsumeMode = WalletType.secondaryModeOf(RoomBizType.LOVE, 0)
                walletState.closeSecondaryConsumeMode = true
                notifyBalanceChange()
            })
    }

    /**
     * Same flow as queryLiveWallet, but it records LOVE as the room type.
     */
    override fun queryLoveWallet(): Observable<Map<WalletType.CurrentType, Double>> {
        return ServiceLocator.get(LoveWalletService::class.java)?.getLoveWalletAccount()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                walletState.roomBizType = RoomBizType.LOVE
                updateBalance(it)
            }
            ?: Observable.empty()
    }

    /**
     * Same flow as queryLivePrineVel, for the MIMI room type.
     */
    override fun queryMimiPrineVel() {
        ServiceLocator.get(PayPreferenceApi::class.java)?.queryMimiPrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                Logger.i(tag, "query mimi preferred : $it")
                it.data?.apply {
                    val mode = mode
                    walletState.secondaryConsumeMode = WalletType.secondaryModeOf(RoomBizType.MIMI, mode)
                    walletState.closeSecondaryConsumeMode = mode == 0
                    notifyBalanceChange()
                }
            },{
                Logger.e(tag, "query mimi error preferred : $it")
                walletState.secondaryConsumeMode = WalletType.secondaryModeOf(RoomBizType.MIMI, 0)
                walletState.closeSecondaryConsumeMode = true
                notifyBalanceChange()
            })
    }

    /**
     * Both MIMI wallet queries record MIMI as the room type and differ only in the account call
     * they use.
     */
    override fun queryMimiWallet1(): Observable<Map<WalletType.CurrentType, Double>> {
        return ServiceLocator.get(LoveWalletService::class.java)?.getMimiWalletAccount()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                walletState.roomBizType = RoomBizType.MIMI
                updateBalance(it)
            }
            ?: Observable.empty()
    }

    override fun queryMimiWallet2(): Observable<Map<WalletType.CurrentType, Double>> {
        return ServiceLocator.get(LoveWalletService::class.java)?.mimiAccountInfoV2()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                walletState.roomBizType = RoomBizType.MIMI
                updateBalance(it)
            }
            ?: Observable.empty()
    }

    override fun queryPrineVel(roomType: RoomBizType) {
        // A newer request cancels the one still waiting out its delay
        DisposableUtils.dispose(pendingQuery)
        // Example: calls at 0 ms and 100 ms result in one lookup, at about 300 ms, for the second
        // room type. The delay timer runs on RxJava's computation scheduler, so the lookup starts
        // there and then moves to io.
        pendingQuery = Flowable.just(true)
            .delay(200,TimeUnit.MILLISECONDS)
            .subscribe {
                Logger.d(tag, "queryPrineVel roomType->$roomType")
                when(roomType) {
                    RoomBizType.LOVE ->  queryLovePrineVel()
                    RoomBizType.MIMI ->  queryMimiPrineVel()
                    RoomBizType.LIVE_WORLD -> queryLivePrineVel()
                    else -> {/*not support*/}
                }
            }
    }

    /**
     * The answer arrives as a bus event, so the listener is registered first and doOnSubscribe
     * sends the request only after that. This path never sets roomBizType.
     */
    override fun queryLantaRenWallet(): Observable<Map<WalletType.CurrentType, Double>> {
        return EventBus.getDefault().register(ChannelGiftQueryCurrencyEventArgs::class.java)
            .map {
                val result = mutableMapOf<WalletType.CurrentType, Double>()
                val per = mutableMapOf<String, Double>()
                result[WalletType.CurrentType.GoldCoin] = it.getJinZuanCount().toDouble()
                per[WalletType.CurrentType.GoldCoin.value] = it.getJinZuanCount().toDouble()

                // The YB count is divided by 100 in both maps; for example, 250 becomes 2.5.
                result[WalletType.CurrentType.YYCoin] = it.getYBCount().toDouble() / 100
                per[WalletType.CurrentType.YYCoin.value] = it.getYBCount() / 100.0
                updateBalance(per)
                result
            }
            .doOnSubscribe {
                ServiceLocator.get(QuadeLioTopWallet::class.java)?.queryLantaRenBalance()
            }
    }

    /**
     * Any room type other than LOVE, MIMI and LIVE_WORLD goes to the event-based LantaRen query.
     */
    override fun queryWallet(roomType: RoomBizType, wallet: Int): Observable<Map<WalletType.CurrentType, Double>> {
        return when(roomType) {
            RoomBizType.LOVE -> queryLoveWallet()
            RoomBizType.MIMI -> queryMimiWallet1()
            RoomBizType.LIVE_WORLD -> queryLiveWallet()
            else -> queryLantaRenWallet()
        }
    }

}
