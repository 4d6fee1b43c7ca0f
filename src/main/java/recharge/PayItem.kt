/*
 * A mutable holder for one payment option row: its type, icon, text and balance.
 */
package recharge

import com.yy.mobile.plugin.fennero.core.money.PayType

class PayItem(var payType: PayType, var icon: Int, var text: String, var showBalance: Boolean, var balance: Double, var tagIconUrl:String = "")
