package app.event.money

/**
 * 货币账户更新事件
 * @param currencyType 货币类型
 */
data class CurrencyAccountUpdateEvent(var currencyType: Int)
