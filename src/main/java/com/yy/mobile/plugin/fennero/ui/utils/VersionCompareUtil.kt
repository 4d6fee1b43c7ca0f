/*
 * Compares dotted version strings numerically, chunk by chunk; getNextChunk reads one number and
 * returns the index where the next one starts.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import androidx.core.util.Pair
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.NumberUtil

object VersionCompareUtil {

    // 返回(i1, i2)，其中i1为"1.1.0"或"12.5.6.2222"中小数点之间的数，i2为小数点向后移动一位处，
    // 如果只有一个数则返回(i1, length + 1)
    private fun getNextChunk(version: String, length: Int, index: Int): Pair<Int, Int> {
        LogInjectManager.info("Inject_VersionCompareUtil", arrayOf("getNextChunk", version, length, index))
        // Reading past the end yields 0 without moving, so the shorter version reads as trailing
        // zeros and "1.2" equals "1.2.0".
        if (index > length - 1) return  Pair(0, index)
        var p = index
        while (p < length && version[p] != '.') p++
        val i1: Int
        if (p != length - 1) {
            val str = version.substring(index, p)
            i1 = NumberUtil.parseInt(str)
        } else {
            val str = version.substring(index, length)
            i1 = NumberUtil.parseInt(str)
        }
        val i2 = p + 1
        return Pair(i1, i2)
    }

    /**
     * 比较两个版本号，比如12.5.6.2222
     * @param version1
     * @param version2
     * @return 返回-1,0,1分别表示version1小于，等于或大于version2
     */
    fun compareVersion(version1: String, version2: String) : Int {
        LogInjectManager.info("Inject_VersionCompareUtil", arrayOf("compareVersion", version1, version2))
        val l1 = version1.length
        val l2 = version2.length
        var p1 = 0
        var p2 = 0
        var n1 = 0
        var n2 = 0
        // Keeps reading pairs of chunks while they match, and returns 0 once both strings are used
        // up. Chunks compare as integers, so "12.5.6" against "12.5.10" stops at 6 < 10 and gives
        // -1.
        do {
            if (p1 >= l1 && p2 >= l2)
                return 0
            val chunk1 = getNextChunk(version1, l1, p1)
            n1 = chunk1.first!!
            p1 = chunk1.second!!
            val chunk2 = getNextChunk(version2, l2, p2)
            n2 = chunk2.first!!
            p2 = chunk2.second!!
        } while (n1 == n2)
        return if (n1 > n2) 1 else -1
    }
}
