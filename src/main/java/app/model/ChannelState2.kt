/*
 * Mutable holder with the same three Long fields as ChannelInfo2.
 */
package app.model

class ChannelState2(
    var sid:Long,
    var ssid:Long,
    var value:Long
)
