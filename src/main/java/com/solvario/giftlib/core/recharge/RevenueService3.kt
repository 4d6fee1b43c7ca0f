/*
 * Keeps one shared gift wallet balance object and republishes it through a relay whenever balances
 * or preferred payment settings change. Wallet queries fetch per-room account maps, rewrite the
 * balance's currency map and return it. Preferred-pay queries and the pay-way-changed event stream
 * decide whether the secondary consume mode is closed and which currency it uses. Love rooms get
 * extra handling: a three-person love room whose anchor proxy supports red crystal recharge forces
 * the secondary mode to red crystal. Most network results are observed on the main thread, so the
 * balance is mostly changed there.
 */
package com.solvario.giftlib.core.recharge

import channel.gift.event.ChannelGiftQueryCurrencyEventArgs
import consume.QuadeLioWallet
import walletaccount.WalletAccountApi
import payway.PayWayChangedEvent
import prinevel.PreferredPayApi
import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi as AnchorModeEventProxy
import com.solvario.giftlib.core.bean.WalletType
import com.solvario.giftlib.core.bean.WalletType.CurrentType
import com.solvario.giftlib.core.bean.WalletType.CurrentType.GoldCoin
import com.solvario.giftlib.core.bean.WalletType.CurrentType.YYCoin
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.model.RoomType
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean
import com.yy.mobile.EventBus
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@DartsRegister(dependent = RevenueService2::class)
class RevenueService3: RevenueService2() {
    companion object {
        private const val TAG = "RevenueService"
    }

    /**
     * Holds only the delayed room-switch task. Disposing it cancels a pending love preferred-pay
     * query, not requests already sent.
     */
    private var preferredDisposable: Disposable? = null

    /**
     * One mutable instance is shared by every getter, relay emission and callback. Consumers see
     * later changes because the same object is handed out each time.
     */
    private val balance = GiftWalletBalance()
    /**
     * A PublishRelay replays nothing, so a subscriber gets only changes made after it subscribes
     * and should read getWallet for the current state.
     */
    private val balanceRelay = PublishRelay.create<GiftWalletBalance>()

    init {
        // Subscribes to pay-way changes as soon as the service is built, before any room has been
        // queried.
        registerPayWayChangedEvent()
    }

    override fun getWallet(): GiftWalletBalance {
        return balance
    }

    override fun getWalletRelay(): Relay<GiftWalletBalance> {
        return balanceRelay
    }

    override fun clearWallet() {
        // Cancels only a pending room-switch query. Balance values and currency entries are left
        // as they are.
        RxUtils.dispose(preferredDisposable)
    }

    override fun switchRoom(roomType: RoomType) {
        // Disposing first means calls made within 200 ms of each other collapse into one query for
        // the last room type.
        RxUtils.dispose(preferredDisposable)
        // The delay runs on RxJava's computation scheduler. The follow-up query moves its own
        // result handling to the main thread.
        preferredDisposable = Flowable.just(true)
            .delay(200, TimeUnit.MILLISECONDS)
            .subscribe {
                onPrineVelRoomType(roomType, it)
            }
    }

    /**
     * 预期支付方式查询
     */
    override fun queryLivePrineVel() {
        // If no PreferredPayApi is registered, the chain is skipped and the balance stays
        // unchanged. The Disposable is not kept, so this request cannot be cancelled.
        ServiceLocator.get(PreferredPayApi::class.java)
            ?.queryLiveWorldPrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                onLivePreferredLoaded(it)
            }, {
                onLivePreferredError(it)
            })
    }

    private fun onLivePreferredLoaded(it: QueryPreferredRespBean) {
        Logger.info(TAG, "query live preferred : $it")
        // A response with null data leaves the flag and the relay untouched.
        it.data?.let {
            // Mode 0 closes the secondary consume mode and any other mode opens it, so mode 2
            // gives false.
            balance.closeSecondaryConsumeMode = it.mode == 0
            notifyBalanceChange()
        }
    }

    private fun onLivePreferredError(it: Throwable) {
        Logger.error(TAG, "query live error preferred : $it")
        // A failed query falls back to closed and still publishes.
        balance.closeSecondaryConsumeMode = true
        notifyBalanceChange()
    }

    /**
     * 恋爱房的预期支付方式查询
     */
    override fun queryLovePrineVel() {
        ServiceLocator.get(PreferredPayApi::class.java)
            ?.queryLovePrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                onLovePreferredLoaded(it)
            }, {
                onLovePreferredError(it)
            })
    }

    private fun onLovePreferredLoaded(it: QueryPreferredRespBean) {
        Logger.info(TAG, "query love preferred : $it")
        it.data?.let {
            // The red crystal override wins over the server mode and keeps the secondary mode open
            // whatever mode was returned.
            if (isThreePersonLoveRoom()) {
                val event = DartsApi.getDartsNullable(AnchorModeEventProxy::class.java)
                if (event !== null && event.isSupportRedCrystalRecharge()) {
                    balance.secondaryConsumeMode = CurrentType.RedCrystal
                    balance.closeSecondaryConsumeMode  = false
                    notifyBalanceChange()
                    return
                }
            }
            // Otherwise the mode maps to a love-room currency type, and mode 0 still marks the
            // secondary mode closed.
            val mode = WalletType.currentTypeFor(RoomType.ROOM_LOVE, it.mode)
            balance.secondaryConsumeMode = mode
            balance.closeSecondaryConsumeMode = it.mode == 0
            notifyBalanceChange()
        }
    }

    private fun onLovePreferredError(it: Throwable) {
        Logger.error(TAG, "query love error preferred : $it")
        // The error path applies the same red crystal override before falling back.
        if (isThreePersonLoveRoom()) {
            val event = DartsApi.getDartsNullable(AnchorModeEventProxy::class.java)
            if (event !== null && event.isSupportRedCrystalRecharge()) {
                balance.secondaryConsumeMode = CurrentType.RedCrystal
                balance.closeSecondaryConsumeMode  = false
                notifyBalanceChange()
                return
            }
        }
        // Falls back to the type that mode 0 maps to in a love room and closes it, the same result
        // as a successful reply with mode 0.
        balance.secondaryConsumeMode = WalletType.currentTypeFor(RoomType.ROOM_LOVE, 0)
        balance.closeSecondaryConsumeMode = true
        notifyBalanceChange()
    }

    /**
     * Maps the returned account into the shared balance. Without a WalletAccountApi the caller
     * gets an empty Observable that completes at once. Unlike the love query, this leaves
     * roomBizType as it is.
     */
    override fun queryLiveWallet(): Observable<MutableMap<CurrentType, Double>> {
        return ServiceLocator.get(WalletAccountApi::class.java)
            ?.getLiveWorldWalletAccount()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                val m =  updateBalance(it)
                m
            } ?: Observable.empty()
    }

    override fun queryLoveWallet(): Observable<MutableMap<CurrentType, Double>> {
        return ServiceLocator.get(WalletAccountApi::class.java)
            ?.getLoveWalletAccount()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                // Setting roomBizType here is what lets later pay-way events pick a secondary
                // mode. updateRedCrystalConsumeMode does not notify, so the notify in
                // updateBalance publishes both changes together.
                balance.roomBizType = RoomType.ROOM_LOVE
                updateRedCrystalConsumeMode()
                updateBalance(it)
            } ?: Observable.empty()
    }

    /**
     * 查询咪币预期支付方式
     */
    override fun queryMimiPrineVel() {
        ServiceLocator.get(PreferredPayApi::class.java)
            ?.queryMimiPrineVel()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                onMimiPreferredLoaded(it)
            }, {
                onMimiPreferredError(it)
            })
    }

    private fun onMimiPreferredLoaded(it: QueryPreferredRespBean) {
        Logger.info(TAG, "query mimi preferred : $it")
        it.data?.let {
            balance.closeSecondaryConsumeMode = it.mode == 0
            notifyBalanceChange()
        }
    }

    private fun onMimiPreferredError(it: Throwable) {
        Logger.error(TAG, "query mimi error preferred : $it")
        balance.closeSecondaryConsumeMode = true
        notifyBalanceChange()
    }

    /**
     * 查询咪币余额
     */
    override fun queryMimiWallet1(): Observable<MutableMap<CurrentType, Double>> {
        return ServiceLocator.get(WalletAccountApi::class.java)
            ?.getMimiWalletAccount()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                updateBalance(it)
            } ?: Observable.empty()
    }

    override fun queryMimiWallet2(): Observable<MutableMap<CurrentType, Double>> {
        return ServiceLocator.get(WalletAccountApi::class.java)
            ?.mimiAccountInfoV2()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map {
                updateBalance(it)
            } ?: Observable.empty()
    }

    /**
     * Lantaren balances arrive as an event bus reply rather than as a return value of the query
     * call.
     */
    override fun queryLantaRenWallet(): Observable<MutableMap<CurrentType, Double>> {
        return EventBus.getDefault()
            .register(ChannelGiftQueryCurrencyEventArgs::class.java)
            .map {
                // Builds two maps: the returned one is keyed by type, and a name-keyed copy is fed
                // through updateBalance. The caller's map therefore keeps every type even if
                // updateBalance drops one.
                val map = mutableMapOf<CurrentType, Double>()
                val stringToDouble = mutableMapOf<String, Double>()
                map[GoldCoin] = it.jinZuanCount.toDouble()
                stringToDouble[GoldCoin.value] = it.jinZuanCount.toDouble()
                // YY coin counts are divided by 100, so 1234 becomes 12.34. Gold coin counts are
                // passed through unchanged.
                map[YYCoin] = it.yBCount.toDouble() / 100
                stringToDouble[YYCoin.value] = it.yBCount.toDouble() / 100
                updateBalance(stringToDouble)
                return@map map
            }
            .doOnSubscribe {
                // The balance request goes out on each subscribe, so every subscriber triggers a
                // fresh query whose reply arrives through the registered event.
                ServiceLocator.get(QuadeLioWallet::class.java)?.queryLantaRenBalance()
            }
    }

    override fun queryWallet(roomType: RoomType, wallet: Int): Observable<MutableMap<CurrentType, Double>> {
        // Only love rooms use the love wallet. Every other room type is served from the Lantaren
        // balance event.
        return when (roomType) {
            RoomType.ROOM_LOVE -> queryLoveWallet()
            else -> queryLantaRenWallet()
        }
    }

    private fun updateBalance(it: Map<String, Double>): MutableMap<CurrentType, Double>{
        // Clearing first means currencies missing from the new response disappear. If two names
        // map to one type, the later entry wins.
        balance.currency.clear()
        it.forEach { (t, u) ->
            balance.currency[WalletType.currentTypeFromName(t)] = u
        }
        // Any name that maps to Normal is dropped before publishing.
        balance.currency.remove(CurrentType.Normal)
        notifyBalanceChange()
        // Returns the shared map itself, so a later update clears and refills what earlier callers
        // hold.
        return balance.currency
    }

    /**
     * 三人恋爱房且支持红晶充值时，次要消费方式切换为红晶
     */
    private fun updateRedCrystalConsumeMode() {
        // Only sets the secondary mode. closeSecondaryConsumeMode and publishing are left to the
        // caller.
        val masterProxy = DartsApi.getDartsNullable(AnchorModeEventProxy::class.java)
        if (masterProxy != null && masterProxy.isSupportRedCrystalRecharge() 
            && isThreePersonLoveRoom()) {
            balance.secondaryConsumeMode = CurrentType.RedCrystal
        }
    }

    private fun isThreePersonLoveRoom(): Boolean {
        // True only when the dispatcher's cached receiver reports game type 28.
        return GameCenterDispatcher
            .getReceiverCache()
            .gameType == 28
    }

    private fun notifyBalanceChange() {
        // Emits the same balance instance each time, not a snapshot.
        balanceRelay.accept(balance)
    }

    private fun onPrineVelRoomType(it: RoomType, unit: Boolean) {
        Logger.debug(TAG, "queryPrineVel roomType->$it")
        // Only love rooms re-query the preferred pay way. Other room types just log.
        when (it) {
            RoomType.ROOM_LOVE -> {
                queryLovePrineVel()
            }
            else -> {
            }
        }
    }

    /**
     * 监听预期支付方式变化
     */
    private fun registerPayWayChangedEvent(): Disposable {
        Logger.info(TAG, "registerPayWayChangedEvent called")
        return EventBus.getDefault()
            .register(PayWayChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.info(TAG, "registerPayWayChangedEvent receive list size :${it.entries.size}")
                // Collects the mapped currency type per room. If two entries name the same room,
                // the later one wins.
                val collector = mutableMapOf<RoomType, CurrentType>()
                it.entries.forEach { info ->
                    Logger.debug(TAG, "template: ${info.type} , ${info.data}")
                    val roomType = WalletType.roomTypeOf(info.type)
                    val type = WalletType.currentTypeFor(roomType, info.data.mode)
                    // Only an entry for the current room sets this flag.
                    if (roomType == balance.roomBizType) {
                        balance.closeSecondaryConsumeMode = info.data.mode == 0
                    }
                    collector.put(roomType, type)
                }
                // 特殊处理三人恋爱房
                if (isThreePersonLoveRoom()) {
                    val masterProxy = DartsApi.getDartsNullable(AnchorModeEventProxy::class.java)
                    if (masterProxy != null && masterProxy.isSupportRedCrystalRecharge()) {
                        balance.secondaryConsumeMode = CurrentType.RedCrystal
                        notifyBalanceChange()
                        return@subscribe
                    }
                }
                // roomBizType is set only by queryLoveWallet; until then this event changes no
                // secondary mode. This handler notifies the relay once the mode is updated.
                val roomType = balance.roomBizType ?: return@subscribe
                // For example, with roomBizType ROOM_LOVE and one love entry with mode 0, the
                // balance is marked closed and given the type mode 0 maps to in love rooms, then
                // one notification follows. An event with no entry for the current room changes
                // nothing and is not published.
                val currentType = collector[roomType] ?: return@subscribe
                balance.secondaryConsumeMode = currentType
                notifyBalanceChange()
            }
    }

}
