/*
 * Holds an immutable top sid, sub sid, user id and voice-disable flag.
 */
package app.channel.admin

class ChannelDisableVoiceEventArgs(
        val topSid: Long,
        val subSid: Long,
        val userId: Long,
        val disableVoice: Boolean)
