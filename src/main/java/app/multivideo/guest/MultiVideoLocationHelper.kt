/*
 * Process-wide store of where each player position index sits on screen, kept as a location array
 * and a PlayerPosition in two separate maps. A set replaces the earlier value for that index and
 * nothing is removed, so getters return the last value set, or null for an index that was never
 * set.
 */
package app.multivideo.guest

import app.player.layout.PlayerPosition
import com.yy.mobile.util.log.MLog

/**
 * Description：记录不同Player布局位置
 */
object MultiVideoLocationHelper {

    private const val TAG = "NewMultiVideoLocationHelper"

    private val videoLocations = HashMap<Int, IntArray>()
    private val videoPositions = HashMap<Int, PlayerPosition>()

    fun getVideoLocation(pos: Int) : IntArray? {
        val location = videoLocations[pos]
        // getOrNull keeps the log from throwing when the array is missing or shorter than two.
        MLog.debug(TAG, "getVideoLocation: $pos, (${location?.getOrNull(0)}, ${location?.getOrNull(1)})")
        return location
    }

    fun getVideoPosition(pos: Int): PlayerPosition? {
        return videoPositions[pos]
    }


    fun setVideoLocation(pos: Int, rect: IntArray) {
        MLog.debug(TAG, "setVideoLocation: $pos, (${rect.getOrNull(0)}, ${rect.getOrNull(1)})")
        // The caller's array is stored by reference, so later changes to it show through
        // getVideoLocation.
        videoLocations[pos] = rect
    }


    fun setVideoPosition(pos: Int, position: PlayerPosition) {
        MLog.debug(TAG, "setVideoPosition pos: $pos, position: $position")
        videoPositions[pos] = position
    }
}
