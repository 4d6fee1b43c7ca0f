/*
 * Maps raw integer types to two singleton mode kinds; an unknown value such as 5 maps to off,
 * whose type reads 0.
 */
package app.lantaren.mode

sealed class RoomModeKind(val type: Int) {

    companion object {
        //类型1为开启，其余均视为关闭
        fun fromType(type: Int): RoomModeKind {
            return when (type) {
                1 -> RoomModeOn
                 else -> RoomModeOff
            }
        }
    }

    object RoomModeOn : RoomModeKind(1)

    object RoomModeOff : RoomModeKind(0)
}
