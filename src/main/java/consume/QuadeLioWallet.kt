/*
 * Declares the wallet lifecycle and queries; the implementation needs onCreate before queries and
 * onDestroy last.
 */
package consume

import io.reactivex.disposables.Disposable

interface QuadeLioWallet {

    fun onCreate(walletListener: WalletCallback)

    fun onDestroy()

    fun queryLoveConsumeModes()
    fun queryLoveCurrencyBalance()

    fun queryMimiConsumeModes()
    fun queryMimiCurrencyBalance()

    fun queryLantaRenBalance(): Disposable
}
