/*
 * One method, getSelectedNum, returns the chosen quantity as an Int.
 */
package gift.seat.effect

/**
 * 获取当前选中的礼物数量
 */
interface SelectedNumProvider {
    fun getSelectedNum(): Int
}
