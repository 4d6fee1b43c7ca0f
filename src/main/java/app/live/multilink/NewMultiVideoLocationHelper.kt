/*
 * Keeps one IntArray per position in a process-wide map. The setter stores the given array,
 * overwriting any earlier one. The getter returns null for an unknown position. The logs read
 * elements by getOrNull, so short arrays print null.
 */
package app.live.multilink

import com.yy.mobile.util.log.Logger

/**
 * 节目应用中，各个位置的位置及宽高信息
 */
object NewMultiVideoLocationHelper {
    private const val TAG = "NewMultiVideoLocationHelper"
    private val videoLocations: HashMap<Int, IntArray> = HashMap()

    fun getVideoLocation(pos: Int): IntArray? {
        val arr = videoLocations[pos]
        Logger.debug(TAG, "getVideoLocation: $pos, (${arr?.getOrNull(0)}, ${arr?.getOrNull(1)})")
        return arr
    }

    fun setVideoLocation(pos: Int, rect: IntArray) {
        Logger.debug(TAG, "setVideoLocation: $pos, (${rect.getOrNull(0)}, ${rect.getOrNull(1)})")
        videoLocations[pos] = rect
    }
}
