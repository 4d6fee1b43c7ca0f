// Stand-in for the slide core's room entry (com.garvato.core.channel.alvoria.AlvoRiaInfo; also
// imported from com.duowan.mobile.basemedia.watchlive.newslide.data): one room of the slide list:
// its anchor, channel, template, cover, video stream and the recommendation token it came with.
// Two entries are equal when they are the same channel (sid and ssid).
package com.garvato.core.channel.alvoria

class AlvoRiaInfo(
    var uid: Long,
    var sid: Long,
    var ssid: Long,
    var tpl: Long
) {
    var token: String? = null
    var recexp: String? = null
    var img: String? = null
    var videoStreamJsonStr: String? = null
    var streamInfo: String? = null

    override fun equals(other: Any?): Boolean = other is AlvoRiaInfo && other.sid == sid && other.ssid == ssid

    override fun hashCode(): Int = 31 * sid.hashCode() + ssid.hashCode()

    override fun toString(): String = "AlvoRiaInfo(uid=$uid, sid=$sid, ssid=$ssid, tpl=$tpl, token=$token)"
}
