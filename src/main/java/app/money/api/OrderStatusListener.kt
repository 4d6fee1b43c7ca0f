/*
 * Callback interface that receives one order status result as an OrderStatusInfo object.
 */
package app.money.api

import com.yy.core.revenue.bean.OrderStatusInfo

interface OrderStatusListener {
    fun onOrderStatusRsp(orderStatusInfo: OrderStatusInfo)
}
