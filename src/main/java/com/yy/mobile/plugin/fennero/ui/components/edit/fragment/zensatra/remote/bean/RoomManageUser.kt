package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class RoomManageUser : Parcelable {
    var id: Long? = null
        private set
    var name: String? = null
        private set
    var avatar: String? = null
        private set
    var type: Int? = null
        private set
    /**
     * Any value but 1, including the default 0, makes isMale false.
     */
    var sex: Int = 0

    /**
     * type 为 2 表示语音房主
     */
    fun isOwner() = type != null && type == 2

    // 1 male
    fun isMale() = sex == 1
    /**
     * sex is left out because it is non-null and defaults to 0.
     */
    fun isEmpty() = id == null && name == null && avatar == null && type == null

    override fun toString(): String {
        return "RoomManageUser(id=$id, name=$name, avatar=$avatar, type=$type, sex=$sex)"
    }
}
