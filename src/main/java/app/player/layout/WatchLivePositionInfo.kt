/*
 * Pairs a uid with a position and prints both in toString.
 */
package app.player.layout

class WatchLivePositionInfo(
    var uid: Long,
    var pos: Int
) {
    override fun toString(): String {
        return "WatchLivePositionInfo [uid：${uid}" +
        " , pos:${pos}]"
    }
}
