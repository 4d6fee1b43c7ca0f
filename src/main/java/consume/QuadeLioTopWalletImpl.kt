/*
 * Fetches consume modes and currency balances from remote services and reports them to a single
 * listener. Each query subscribes on an IO thread and delivers on the main thread, then writes its
 * result into a map keyed by business type and hands the whole map to the listener. The consume
 * mode map is shared by query results and pay-way change events, so each callback carries the
 * latest mode for every type seen so far. onCreate must run first to set the listener and start
 * listening for pay-way events, and onDestroy disposes every subscription and drops the listener.
 * The account balance query differs: it returns its Disposable to the caller and posts an EventBus
 * event instead of calling the listener.
 */
package consume

import app.ixridor.GalraTraApi
import channel.gift.event.ChannelGiftQueryCurrencyEventArgs
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.plugin.fennero.core.wallet.BussinessType
import com.yy.mobile.plugin.fennero.core.wallet.CurrencyType
import com.yy.mobile.plugin.fennero.core.wallet.WalletType
import com.yy.mobile.plugin.fennero.ui.utils.AmountUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import payway.PayWayChangedEvent
import prinevel.PreferredPayApi
import currency.ICoreCurrencyService as VideoPlayStatusEvent
import ServiceLocator2.ServiceLocator
import tv.athena.gift.core.giftapi.callbackresult.MyBalanceResult
import walletaccount.WalletAccountApi as LoveWalletAccountApi

/**
 * Registered with Darts as the QuadeLioWallet implementation. Consume modes and balances are
 * cached per business type and handed whole to the listener.
 */
@DartsRegister(dependent = QuadeLioWallet::class)
class QuadeLioTopWalletImpl : QuadeLioWallet {

    companion object {
        private const val TAG = "QuadeLioTopWalletImpl"
    }

    /**
     * Subscriptions are grouped by role, and onDestroy clears all three; clear() disposes what
     * they hold but leaves each container usable for a later onCreate.
     */
    private val registerDisposables = CompositeDisposable()
    private val consumeModeDisposables = CompositeDisposable()
    private val balanceDisposables = CompositeDisposable()

    /**
     * Nullable, so results that arrive after onDestroy are dropped by the safe calls.
     */
    private var walletListener: WalletCallback? = null

    /**
     * Entries are only added or replaced, never removed, and the same map instance goes to every
     * callback, so a listener that keeps the reference sees later changes.
     */
    private var consumeModes = mutableMapOf<BussinessType, ConsumeMode?>()
    private var balances = mutableMapOf<BussinessType, List<WalletInfoBean>?>()

    override fun onCreate(walletListener: WalletCallback) {
        Logger.d(TAG, "onCreate called")
        this.walletListener = walletListener

        // This subscription stays active until onDestroy, so pay-way events update the modes
        // between explicit queries.
        registerDisposables.add(registerPayWayChangedEvent())
    }

    override fun onDestroy() {
        registerDisposables.clear()
        consumeModeDisposables.clear()
        balanceDisposables.clear()

        walletListener = null
    }

    override fun queryLoveConsumeModes() {
        consumeModeDisposables.add(ServiceLocator.get(PreferredPayApi::class.java).queryLovePrineVel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    Logger.i(TAG, "query love preferred : $it")
                    // If data or mode is null, the stored ConsumeMode holds a null mode rather
                    // than the error branch running.
                    consumeModes[BussinessType.jy] = ConsumeMode(BussinessType.jy, it.data?.mode?.toLong())
                    walletListener?.onConsumeModelsCallback(consumeModes)
                }, {
                    Logger.e(TAG, "query love error preferred : $it")
                    // On failure mode 0 is stored, so the listener is still notified for this
                    // type.
                    consumeModes[BussinessType.jy] = ConsumeMode(BussinessType.jy, 0)
                    walletListener?.onConsumeModelsCallback(consumeModes)
                }))
    }

    override fun queryLoveCurrencyBalance() {
        balanceDisposables.add(ServiceLocator.get(LoveWalletAccountApi::class.java)
                .loveWalletAccount
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "love wallet : $it")
                    val typeMap = HashMap<WalletType.LocalCurrentType, Double>()
                    // Each raw key is mapped to a local currency type; keys mapping to the same
                    // local type overwrite each other, and the last one iterated wins.
                    it.forEach { (key, value) ->
                        val t = WalletType.toLocalCurrentType(key)
                        typeMap[t] = value
                    }
                    balances[BussinessType.jy] = processWalletAccount(typeMap)
                    walletListener?.onBalanceCallback(balances)
                }, {
                    Logger.e(TAG, "love wallet : $it")
                    // A failure stores null for this type, replacing any earlier list, so the
                    // listener can tell a failed query from an empty one.
                    balances[BussinessType.jy] = null
                    walletListener?.onBalanceCallback(balances)
                }))
    }

    override fun queryMimiConsumeModes() {
        consumeModeDisposables.add(ServiceLocator.get(PreferredPayApi::class.java).queryMimiPrineVel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    Logger.i(TAG, "query mimi preferred : $it")
                    // Same handling as the love query, stored under the bb business type.
                    consumeModes[BussinessType.bb] = ConsumeMode(BussinessType.bb, it.data?.mode?.toLong())
                    walletListener?.onConsumeModelsCallback(consumeModes)
                }, {
                    Logger.e(TAG, "query mimi error preferred : $it")
                    consumeModes[BussinessType.bb] = ConsumeMode(BussinessType.bb, 0)
                    walletListener?.onConsumeModelsCallback(consumeModes)
                }))
    }

    override fun queryMimiCurrencyBalance() {
    }

    override fun queryLantaRenBalance(): Disposable {
        return ServiceLocator.get(VideoPlayStatusEvent::class.java).getUserAccount(
                HostConfigProvider.primaryConfig().voice().toInt(),
                HostConfigProvider.secondaryConfig().voice().toInt()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.i(TAG, "queryCurrencyBalance: $it")
                    // Only result 1 with a non-null account list posts an event; any other result,
                    // and any error, posts nothing.
                    if (it.result == 1 && it.accountList != null) {
                        // These defaults are posted as they are when a matching account is absent.
                        var amountBalance = "0"
                        var amountBalanceDecimal = "0"
                        var amountWeekly = 0L
                        var amountNon = 0L
                        var amountWeeklyTotal = 0L
                        // When several accounts meet the same condition, the later one overwrites
                        // the earlier values.
                        it.accountList.forEach { account ->
                            Logger.d(TAG, "queryCurrencyBalance accountType=" + account.currencyType)
                            if (account.currencyType == 68 && account.expireAmount == 0) {
                                amountBalance = AmountUtils.formatAmount(account.amount)
                                amountWeeklyTotal = account.amount
                            }
                            if (account.currencyType == 4 && account.expireAmount == 0) {
                                amountNon = account.amount
                                // The amount is divided by 100 before decimal formatting, so an
                                // amount of 1234 is formatted from 12.34.
                                amountBalanceDecimal = AmountUtils.formatAmountDecimal(account.amount.toDouble() / 100)
                            }
                            //家族晋钻
                            if (account.currencyType == 110 && account.expireAmount == 0) {
                                amountWeekly = account.amount
                            }
                        }
                        // A null result from getDartsNullable counts as unsupported.
                        val isSupportFamily = DartsApi.getDartsNullable(GalraTraApi::class.java)?.isSupportFamilyJinZuan() ?: false
                        Logger.i(TAG, "isSupportFamily=" + isSupportFamily)
                        // The family amount adds the type-110 and type-68 amounts, so 300 and 1200
                        // give a formatted 1500; it is an empty string when unsupported or when
                        // the type-110 amount is not positive.
                        val familyAmount = if (isSupportFamily && amountWeekly > 0) {
                            AmountUtils.formatAmount((amountWeekly + amountWeeklyTotal))
                        } else {
                            ""
                        }
                        // Both the raw amounts and their formatted strings are passed.
                        EventBus.getDefault().post(ChannelGiftQueryCurrencyEventArgs(amountNon, amountBalanceDecimal, amountWeeklyTotal, amountBalance, familyAmount))
                    }
                }, {
                    // Errors are only logged, and no event is posted.
                    Logger.e(TAG, "queryCurrencyBalance error: ${it.message}")
                })
    }

    private fun registerPayWayChangedEvent(): Disposable {
        Logger.i(TAG, "registerPayWayChangedEvent called")
        return EventBus.getDefault()
                .register(PayWayChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger.i(TAG, "registerPayWayChangedEvent receive list size :${it.entries.size}")
                    it.entries.forEach { item ->
                        Logger.d(TAG, "template: ${item.template} , ${item.preferred}")
                    }
                    // The template of each entry is turned into a business type, and the preferred
                    // mode is widened to Long.
                    val list = it.entries.map { item ->
                        ConsumeMode(WalletType.toBussinessType(item.template), item.preferred.mode.toLong())
                    }
                    // Entries whose business type is null are skipped; types not in this event
                    // keep their earlier modes.
                    list.forEach { mode ->
                        mode.type?.let {type ->
                            consumeModes[type] = mode
                        }
                    }
                    // The listener is called even when the event has no entries.
                    walletListener?.onConsumeModelsCallback(consumeModes)
                }
    }

    private fun convertToListBean(it: MyBalanceResult): List<WalletInfoBean> {
        val walletInfoBeans = mutableListOf<WalletInfoBean>()
        // The balance for each currency is looked up by its response currency value.
        walletInfoBeans.add(WalletInfoBean(CurrencyType.redshell, it.getMyBalance(WalletType.MimiRespCurrentType.redShell.valus).amount, null))
        walletInfoBeans.add(WalletInfoBean(CurrencyType.yyCoin, it.getMyBalance(WalletType.MimiRespCurrentType.YBi.valus).amount, null))
        val d = it.getMyBalance(WalletType.MimiRespCurrentType.gold.valus).amount
        // The gold amount fills only the bb slot of the extension, so an amount of 50 serializes
        // TeamGold(0.0, 50.0, 0.0).
        walletInfoBeans.add(WalletInfoBean(CurrencyType.teamGold, d, JsonParser.toJson(TeamGold(0.0, d, 0.0))))
        return walletInfoBeans
    }

    private fun processWalletAccount(it: HashMap<WalletType.LocalCurrentType, Double>): List<WalletInfoBean> {
        // Mutates the passed map: the Normal entry is dropped before conversion, so it never
        // becomes a bean.
        it.remove(WalletType.LocalCurrentType.Normal)
        // A missing team gold type counts as 0.0 in the breakdown.
        val loveTeamGold = it[WalletType.LocalCurrentType.LoveTeamGold] ?: 0.0
        val liveTeamGold = it[WalletType.LocalCurrentType.LiveTeamGold] ?: 0.0
        val mimiTeamGold = it[WalletType.LocalCurrentType.MimiTeamGold] ?: 0.0
        val teamGold = TeamGold(liveTeamGold, mimiTeamGold, loveTeamGold)

        // Keys become CurrencyType values, possibly null; when two local types map to the same
        // currency type, the later value replaces the earlier one.
        val collect = it.mapKeysTo(HashMap<CurrencyType?, Double>()) {entry ->
            WalletType.toCurrencyType(entry.key)
        }.map {entry ->
            if (entry.key == CurrencyType.teamGold) {
                WalletInfoBean(entry.key, entry.value, JsonParser.toJson(teamGold))
            } else {
                WalletInfoBean(entry.key, entry.value, null)
            }
        }
        Logger.i(TAG, "processWalletAccount() called with: it = ${collect.joinToString()}")
        return collect
    }
}
