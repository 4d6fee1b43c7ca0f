/*
 * Holds one user's id, name, avatar and score, all nullable and read-only from outside; Data.users
 * returns lists of these.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import androidx.annotation.Keep

@Keep
class RoomFavoriteUser {
    var id: Long? = null
        private set
    var name: String? = null
        private set
    var avatar: String? = null
        private set
    var score: Long? = null
        private set
    override fun toString(): String {
        return "RoomFavoriteUser(id=$id, name=$name, avatar=$avatar, score=$score)"
    }
}
