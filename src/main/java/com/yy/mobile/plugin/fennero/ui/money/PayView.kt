/*
 * Callback contract through which the payment screen receives results: voucher switch and voucher
 * list queries, charge and order-status outcomes, currency amounts, banner and big-recharge
 * activity data, and account lists.
 */
package com.yy.mobile.plugin.fennero.ui.money

import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.core.revenue.bean.FirstRechargeBannerInfo
import com.yy.core.revenue.bean.OrderStatusInfo
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.plugin.fennero.ui.money.item.GetBigRechargeActivityInfoResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryValidVoucherListResult
import com.yy.mobile.plugin.fennero.ui.money.item.QueryVoucherSwitchResult

interface PayView {
    /**
     * Only the two voucher callbacks take nullable results, so their implementations must handle a
     * null reply.
     */
    fun onVoucherSwitchResult(result: QueryVoucherSwitchResult?)
    fun onValidVoucherListResult(result: QueryValidVoucherListResult?)
    /**
     * The dialog title is never null but the message can be, so a charge result may carry only a
     * title.
     */
    fun onChargeResult(isSuccess: Boolean, dialogTitle: String, dialogMessage: String?)
    fun onSyncOrderStatus(isSuccess: Boolean)
    fun refreshPayAmountAdapter(rechargeCurrencyList: List<ChargeCurrencyInfo>)
    fun showBannerView(firstRechargeBannerInfo: FirstRechargeBannerInfo)
    fun onBigRechargeActivityInfoResult(result: GetBigRechargeActivityInfoResult)
    fun onOrderStatusRsp(orderStatusInfo: OrderStatusInfo)
    fun innerHideLoadingView()
    fun onGetUserAccountResult(accountList: List<UserAccountResBean.AccountListBean>)
    fun onPlayWayClick()
}
