/*
 * Wallet panel contract: onCreate takes the listener that query results reach, onDestroy ends use,
 * and only queryLantaRenBalance returns a Disposable.
 */
package com.yy.mobile.plugin.fennero.core.wallet

import io.reactivex.disposables.Disposable

/**
 * 钱包面板的数据：各业务（交友、觅觅、语音房）的消费模式和余额，结果回调给 [WalletListener]
 */
interface QuadeLioTopWallet {
    fun onCreate(walletListener: WalletListener)

    fun onDestroy()

    fun queryLoveConsumeModes()

    fun queryLoveCurrencyBalance()

    fun queryMimiConsumeModes()

    fun queryMimiCurrencyBalance()

    /** 查询语音房余额，订阅随返回的 Disposable 取消 */
    fun queryLantaRenBalance(): Disposable
}
