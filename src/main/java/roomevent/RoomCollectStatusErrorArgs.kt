package roomevent

/** Posted when the room's collect (favourite) status could not be queried. */
class RoomCollectStatusErrorArgs
