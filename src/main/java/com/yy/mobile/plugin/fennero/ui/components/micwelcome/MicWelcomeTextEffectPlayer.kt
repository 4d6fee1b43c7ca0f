/*
 * Picks the seat indices the text effect covers: reserved seats are skipped, then up to two groups
 * of seats are taken.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

// 欢迎进麦 - 文字特效播放

private const val TAG = "MicWelcomeTextEffectPlayer"
const val RESERVED_SEATS = 2
const val GROUP_SIZE = 4

// PK 模式 3 时第二组座位从第 8 个开始
fun getPkBatchSize(pkMode: Int): Int = if (pkMode == 3) GROUP_SIZE * 2 else GROUP_SIZE

// 跳过前 RESERVED_SEATS 个座位，取第一组和第二组各最多 GROUP_SIZE 个座位下标
fun buildSeatIndices(totalSeatCount: Int, pkMode: Int): List<Int> {
    val manageSeatCount = (totalSeatCount - RESERVED_SEATS).coerceAtLeast(0)
    if (manageSeatCount == 0) {
        return emptyList()
    }
    val pkBatchSize = getPkBatchSize(pkMode)
    val firstEnd = manageSeatCount.coerceAtMost(GROUP_SIZE)
    val secondStart = pkBatchSize.coerceAtMost(manageSeatCount)
    val secondEnd = (secondStart + GROUP_SIZE).coerceAtMost(manageSeatCount).coerceAtLeast(0)
    // Example: 14 seats in mode 3 give ranges 0..3 and 8..11, mapped to seats 2..5 and 10..13. In
    // other modes the two ranges join into 0..7.
    val indices = (0 until firstEnd) + (secondStart until secondEnd)
    return indices.map { it + RESERVED_SEATS }
}
