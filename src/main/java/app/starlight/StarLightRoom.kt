/*
 * Gson-mapped room record; built in Kotlin without arguments, it holds id 0 and an empty name and
 * icon.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

data class StarLightRoom(
        @SerializedName("room_id")
        val roomId: Long = 0,

        @SerializedName("room_name")
        val roomName: String? = "",

        @SerializedName("room_icon")
        val roomIcon: String? = ""
) {
    /**
     * Returns roomIcon unchanged, so it can be null.
     */
    val roomIconAlias get() = roomIcon
}
