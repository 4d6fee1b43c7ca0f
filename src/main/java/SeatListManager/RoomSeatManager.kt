package SeatListManager

/**
 * The room's seat manager under the qualified name SeatListManager.RoomSeatManager that the mic
 * state, online list and web invite callers write.
 */
typealias RoomSeatManager = app.seat.RoomSeatManager
