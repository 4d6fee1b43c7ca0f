/*
 * Callback interface that is given one order status result as an OrderStatusInfo.
 */
package fennero.money.api

import com.yy.core.revenue.bean.OrderStatusInfo

interface OrderStatusListener {
    fun onOrderStatusRsp(orderStatusInfo: OrderStatusInfo)
}
