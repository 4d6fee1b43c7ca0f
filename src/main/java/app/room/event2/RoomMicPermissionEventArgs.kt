/*
 * Holds a state code and an optional message; only state zero counts as success, and a null or
 * empty message yields the caller's placeholder.
 */
package app.room.event2

//房间麦克风权限信息处理事件
data class RoomMicPermissionEventArgs(val state: Int, val message: String?) {

    fun isSuccess(): Boolean {
        return state == 0
    }

    fun getMessageOrDefault(placeholder: String): String {
        return if (message.isNullOrEmpty()) placeholder else message
    }
}
