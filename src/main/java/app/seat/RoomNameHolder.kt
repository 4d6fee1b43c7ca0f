/*
 * Singleton holding one mutable room name that any caller may read or replace.
 */
package app.seat

/**
 * 临时存储一下房间名。
 */
object RoomNameHolder {
    var name = ""
}
