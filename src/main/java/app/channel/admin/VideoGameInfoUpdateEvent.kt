/*
 * A data class of four nullable fields, where equality compares all four by value.
 */
package app.channel.admin

data class VideoGameInfoUpdateEvent(
        val roomType: Int?,
        val gameType: Int?,
        val videoMode: Int?,
        val layoutConfig: String?
)
