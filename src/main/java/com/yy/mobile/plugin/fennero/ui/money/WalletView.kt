/*
 * Callback contract that the wallet screen implements so that the code loading wallet data can
 * push results back to it. These results are banner info, currency amounts, big-recharge activity
 * info, vouchers, order status, user accounts and charge outcomes.
 */
package com.yy.mobile.plugin.fennero.ui.money

import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.FirstRechargeBannerInfo
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryValidVoucherListResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryVoucherSwitchResult

interface WalletView {

    fun innerHideLoadingView()

    fun showBannerView(firstRechargeBannerInfo: FirstRechargeBannerInfo)

    /**
     * 币种相关
     */
    fun refreshPayAmountAdapter(rechargeCurrencyList: List<ChargeCurrencyInfo>)
    fun onPlayWayClick()

    fun onBigRechargeActivityInfoResult(result: GetBigRechargeActivityInfoResult)

    /**
     * The result may be null, so implementers must handle a missing voucher list.
     */
    fun onValidVoucherListResult(result: QueryValidVoucherListResult?)

    /**
     * The result may be null, so implementers must handle a missing switch state.
     */
    fun onVoucherSwitchResult(result: QueryVoucherSwitchResult?)

    fun onOrderStatusRsp(orderStatusInfo: OrderStatusInfo)

    fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>)

    fun onSyncOrderStatus(isSuccess: Boolean)

    /**
     * The dialog title is always given, but the message may be null.
     */
    fun onChargeResult(isSuccess: Boolean, dialogTitle: String, dialogMessage: String?)
}
