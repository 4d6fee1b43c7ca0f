package roomseat

/** Posted when the seat room's state changed. */
class RoomChangeEvent
