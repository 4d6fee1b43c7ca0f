// Stand-in for the host app's currency and wallet services (currency.ICoreCurrencyService,
// walletaccount.WalletAccountApi, prinevel.PreferredPayApi): balances are asked of the revenue
// server through the gift SDK's balance query for the room the user is in (the plug-in's revenue
// set-up for the room type: the current one, else the flavour's default); the server's one balance
// stands for the asked currency (the Y coin, "4", in a wallet map), a Y coin account counting
// hundredths. The preferred pay mode of each kind of room is kept in process,
// 0 (the main wallet only) until set.
package hostapp

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.reven.RevenueSdkInit
import currency.ICoreCurrencyService
import io.reactivex.Observable
import param.MyBalanceParam
import prinevel.PreferredPayApi
import ServiceLocator2.ServiceLocator
import tv.athena.gift.core.giftapi.IGiftRequestCallback
import tv.athena.gift.core.giftapi.bean.GiftFailReason
import tv.athena.gift.core.giftapi.callbackresult.MyBalanceResult
import user.ChannelInfoProvider
import walletaccount.WalletAccountApi
import java.util.concurrent.ConcurrentHashMap

object HostWallet : ICoreCurrencyService, WalletAccountApi, PreferredPayApi {
    private const val YY_COIN = 4
    private val payModes = ConcurrentHashMap<String, Int>()

    /** The user's balance of the currency in rooms of the type, as the revenue server answers it. */
    private fun balance(roomType: RoomType?, currencyType: Int): Observable<Double> = Observable.create { emitter ->
        val init = ServiceLocator.get(RevenueSdkInit::class.java)
        val revenue = init?.getRevenue(roomType ?: init.getCuRoomType() ?: HostFlavor.getZensaTraDefaultRoomType())
        if (revenue == null) {
            emitter.onError(IllegalStateException("no revenue service"))
            return@create
        }
        val param = MyBalanceParam().apply {
            uid = LoginHelper.getUid()
            // the balance in the room the user is in
            sid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L
            needRefresh = true
        }
        revenue.giftService.queryMyBalance(param, object : IGiftRequestCallback<MyBalanceResult> {
            override fun onSuccess(result: MyBalanceResult) {
                emitter.onNext(result.getMyBalance(currencyType).balance)
                emitter.onComplete()
            }

            override fun onFail(code: Int, failReason: GiftFailReason?) {
                emitter.tryOnError(IllegalStateException("balance query failed: $code $failReason"))
            }
        })
    }

    private fun account(currencyType: Int): Observable<UserAccountResBean> = balance(null, currencyType).map { amount ->
        UserAccountResBean().apply {
            result = 1
            accountList = mutableListOf(UserAccountResBean.AccountListBean().also {
                it.currencyType = currencyType
                // a Y coin account counts hundredths
                it.amount = if (currencyType == YY_COIN) Math.round(amount * 100) else amount.toLong()
                it.balance = amount
            })
        }
    }

    override fun getUserAccount(): Observable<UserAccountResBean> = account(YY_COIN)

    override fun getUserAccount(type: Int, subType: Int): Observable<UserAccountResBean> = account(type)

    private fun wallet(roomType: RoomType?): Observable<Map<String, Double>> =
        balance(roomType, YY_COIN).map { mapOf(YY_COIN.toString() to it) }

    override fun getLiveWorldWalletAccount() = wallet(null)

    override fun getLoveWalletAccount() = wallet(RoomType.ROOM_LOVE)

    override fun getMimiWalletAccount() = wallet(null)

    override fun mimiAccountInfoV2() = wallet(null)

    private fun query(kind: String): Observable<QueryPreferredRespBean> = Observable.fromCallable {
        QueryPreferredRespBean().apply {
            code = 1
            data = QueryPreferredRespBean.Data().also { it.mode = payModes[kind] ?: 0 }
        }
    }

    private fun set(kind: String, mode: Int): Observable<QueryPreferredRespBean> {
        payModes[kind] = mode
        return query(kind)
    }

    override fun queryLovePrineVel() = query("love")

    override fun queryLiveWorldPrineVel() = query("liveWorld")

    override fun queryMimiPrineVel() = query("mimi")

    override fun setLovePrineVel(mode: Int) = set("love", mode)

    override fun setLiveWorldPrineVel(mode: Int) = set("liveWorld", mode)

    override fun setMimiPrineVel(mode: Int) = set("mimi", mode)
}
