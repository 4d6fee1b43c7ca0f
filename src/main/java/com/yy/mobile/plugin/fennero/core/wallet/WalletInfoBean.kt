/*
 * Mutable wallet record; every field defaults to null, so readers must null-check each one before
 * use.
 */
package com.yy.mobile.plugin.fennero.core.wallet

data class WalletInfoBean(
    /**
     * 当前钱包的货币类型
     */
    var currencyType: CurrencyType? = null,
    /**
     * 钱包余额
     */
    var balance: Double? = null,
    /**
     * 扩展携带参数
     */
    var ext: String? = null
)
