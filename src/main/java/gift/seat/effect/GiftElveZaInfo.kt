/*
 * Contract a seat effect uses to find its target seat view, its size and placement, and whether
 * that seat is occupied.
 */
package gift.seat.effect

import android.view.View
import android.view.ViewGroup

interface GiftElveZaInfo {
    // 获取目标麦位view
    fun getSeatView(): View?

    // 获取礼物特效需要展示的宽高
    fun getSeatGiftSize(): Pair<Float, Float>

    // 获取麦上礼物特效需要展示的坐标
    fun getPlayXY(parentViewGroup: ViewGroup?): Pair<Float, Float>

    // 目标麦位是否在麦上
    fun isUserInSeat(): Boolean
}
