package app.starlight

import com.google.gson.annotations.SerializedName

/**
 * One user of a star-light public-screen broadcast: who, the moment made for them, its text and
 * replay url (the JSON keys of StarLightPublicScreenUser).
 */
data class PublicScreenUser(
    @SerializedName("uid")
    val uidAlias: Long = 0L,

    @SerializedName("momentId")
    val momentIdAlias: Long = 0L,

    @SerializedName("text")
    val textAlias: String? = null,

    @SerializedName("replayUrl")
    val replayUrlAlias: String? = null
)
