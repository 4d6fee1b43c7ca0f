package roomseat

/** Posted when the seat room sends a notice. */
class RoomNotifyEvent
