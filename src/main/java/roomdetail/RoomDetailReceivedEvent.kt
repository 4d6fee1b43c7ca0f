package roomdetail

/** Posted when the room detail of the joined room has been received. */
class RoomDetailReceivedEvent
