/*
 * Mutable record pairing a Long mic uid with its Boolean mute state.
 */
package app.channel.admin

class MicMutiInfo(
    var micUid: Long,
    /** 麦克风是否被禁麦，TRUE:禁麦，FALSE:畅麦  */
    var isMuti: Boolean
)
