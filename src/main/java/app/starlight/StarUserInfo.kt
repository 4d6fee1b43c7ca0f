/*
 * Gson-mapped user profile read from the keys uid, nick, avatar and nick_ext; only nick and
 * nickExt are declared nullable.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

data class StarUserInfo(
    @SerializedName("uid")
    val uid: Long,

    @SerializedName("nick")
    val nick: String?,

    @SerializedName("avatar")
    val avatar: String,

    @SerializedName("nick_ext")
    val nickExt: String?
) {
    /**
     * Alias getters return the matching properties unchanged, nullability included.
     */
    val uidAlias get() = uid
    val nickAlias get() = nick
    val avatarAlias get() = avatar
    val nickExtAlias get() = nickExt
}
