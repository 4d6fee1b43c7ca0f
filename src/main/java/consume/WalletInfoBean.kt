/*
 * Pairs a currency type with a balance and an optional JSON extension; every property is nullable
 * and mutable, and each defaults to null.
 */
package consume

import com.yy.mobile.plugin.fennero.core.wallet.CurrencyType

/**
 *  界面展示的wallet实体bean
 */
class WalletInfoBean(
        /**
         * 货币类型
         */
        var currencyType: CurrencyType? = null,
        /**
         * 货币余额
         */
        var balance: Double? = null,
        /**
         * 扩展属性
         */
        var ext: String? = null
) {
    override fun toString(): String {
        return "WalletInfoBean(currencyType=$currencyType, balance=$balance, ext=$ext)"
    }

}
