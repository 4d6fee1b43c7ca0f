package app.wallet.event

/**
 * 货币账户更新事件
 */
data class CurrencyAccountUpdateEvent(var currencyType: Int)
