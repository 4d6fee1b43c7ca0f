/*
 * Holds a topSid and a title as an immutable value that is compared field by field.
 */
package app.channel.desc

data class ChannelDesc(
    val topSid: Long,
    val title: String
)
