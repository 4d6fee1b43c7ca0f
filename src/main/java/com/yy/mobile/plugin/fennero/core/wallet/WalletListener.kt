/*
 * Two result callbacks, each a map keyed by BussinessType: one for consume modes, one for balance
 * lists.
 */
package com.yy.mobile.plugin.fennero.core.wallet

/**
 * 钱包数据的回调：每次查询后拿到各业务累计的消费模式和余额
 */
interface WalletListener {
    fun onConsumeModelsCallback(consumeModes: Map<BussinessType, ConsumeMode>)

    fun onBalanceCallback(balances: Map<BussinessType, List<WalletInfoBean>>)
}
