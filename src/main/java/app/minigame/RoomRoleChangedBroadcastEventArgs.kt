/*
 * An event argument carrying one mutable integer message type, set at construction.
 */
package app.minigame

class RoomRoleChangedBroadcastEventArgs(var msgType: Int)
