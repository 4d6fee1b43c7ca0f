/*
 * Pairs topSid and ssid as one immutable value; two events are equal only when both ids match.
 */
package app.channel.model

data class RealLiveKitJoinEvent(
    val topSid: Long,
    val ssid: Long
)
