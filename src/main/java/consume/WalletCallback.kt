/*
 * Receives the full per-business-type maps of consume modes and balances after each update.
 */
package consume

import com.yy.mobile.plugin.fennero.core.wallet.BussinessType

interface WalletCallback {

    fun onConsumeModelsCallback(modes: MutableMap<BussinessType, ConsumeMode?>)

    fun onBalanceCallback(account: MutableMap<BussinessType, List<WalletInfoBean>?>)
}
