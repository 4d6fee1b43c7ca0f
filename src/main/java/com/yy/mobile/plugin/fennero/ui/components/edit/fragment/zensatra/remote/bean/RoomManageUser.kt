/*
 * Holds one manager's id, name, avatar, type and sex, with checks for owner, male and empty, and
 * moves through a Parcel field by field; writeToParcel and createFromParcel must keep the same
 * order and kind of each write and read.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class RoomManageUser : Parcelable {
    var id: Long? = null
        private set
    var name: String? = null
        private set
    var avatar: String? = null
        private set
    var type: Int? = null
        private set
    var sex: Int = 0

    /**
     * type 为 2 表示语音房主
     */
    fun isOwner() = type != null && type == 2

    // 1 male
    fun isMale() = sex == 1
    /**
     * sex is not checked, so a user with only sex set still counts as empty.
     */
    fun isEmpty() = id == null && name == null && avatar == null && type == null

    override fun toString(): String {
        return "RoomManageUser(id=$id, name=$name, avatar=$avatar, type=$type, sex=$sex)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id and type go through writeValue so a null survives the round trip; sex is a plain Int
        // and uses writeInt.
        dest.writeValue(id)
        dest.writeString(name)
        dest.writeString(avatar)
        dest.writeValue(type)
        dest.writeInt(sex)
    }

    companion object CREATOR : Parcelable.Creator<RoomManageUser> {
        override fun createFromParcel(source: Parcel) = RoomManageUser().apply {
            // The cast back to Long? matches writeValue(id) above; changing one side alone breaks
            // reading.
            id = source.readValue(Long::class.java.classLoader) as Long?
            name = source.readString()
            avatar = source.readString()
            type = source.readValue(Int::class.java.classLoader) as Int?
            sex = source.readInt()
        }

        override fun newArray(size: Int) = arrayOfNulls<RoomManageUser>(size)
    }
}
