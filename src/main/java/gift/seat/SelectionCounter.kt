package gift.seat

/**
 * 选中计数器接口
 */
interface SelectionCounter {
    /**
     * 获取当前选中项的数量
     */
    fun getSelectedNum(): Int
}
