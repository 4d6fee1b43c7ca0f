package roomseat

/** Posted when the seat room's info was updated. */
class RoomUpdateEvent
