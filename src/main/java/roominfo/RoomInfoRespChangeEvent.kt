package roominfo

/** Posted when the room's info answered by the server has changed. */
class RoomInfoRespChangeEvent
