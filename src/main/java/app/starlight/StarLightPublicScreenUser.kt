/*
 * Gson-mapped record for one user entry, read from the JSON keys uid, momentId, shared, text and
 * replayUrl.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

data class StarLightPublicScreenUser(
    @SerializedName("uid")
    val uid: Long,

    @SerializedName("momentId")
    val momentId: Long,

    @SerializedName("shared")
    private var shared: Int = 0,

    @SerializedName("text")
    val text: String,

    @SerializedName("replayUrl")
    val replayUrl: String
) {
    /**
     * Each alias getter returns its property unchanged; shared is private and has no alias.
     */
    val uidAlias get() = uid
    val momentIdAlias get() = momentId
    val textAlias get() = text
    val replayUrlAlias get() = replayUrl
}
