/*
 * Declares festival config setup, channel config querying and a hit check for an sid and ssid
 * pair.
 */
package app.live.festival

interface FestivalConfigApi {
    fun isHitLanbeTix(sid: Long, ssid: Long): Boolean

    fun initFestivalConfig()

    fun queryChannelConfig()
}
