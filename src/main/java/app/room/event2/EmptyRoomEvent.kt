/*
 * Marker event with no fields; its type alone carries the signal.
 */
package app.room.event2

class EmptyRoomEvent
