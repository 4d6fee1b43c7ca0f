/*
 * Seat lookup contract: resolves a uid to a seat order and an order to seat positions, either one
 * at a time, for a list of orders, or as a concurrent map with Int keys.
 */
package app.lantaren.seat

import com.yy.mobile.plugin.fennero.core.lantaren.bean.SeatPosition
import java.util.concurrent.ConcurrentHashMap

interface SeatProvider {

    /**
     * 通过UID获取当前位置坐标
     */
    fun getSeatOrder(uid: Long): Int

    /**
     * 通过序号获取当前麦位信息
     */
    fun getSeatPositionByOrder(order: Int): SeatPosition?

    /**
     * 通过所有麦位信息
     */
    fun getAllSeatPosition(): ConcurrentHashMap<Int, SeatPosition>

    fun getSeatPositionByOrderList(orderList: List<Int>): List<SeatPosition>?
}
