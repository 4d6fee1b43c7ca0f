package roomevent

/** Posted when the room lock item of the room detail page is clicked. */
class RoomLockClickEvent
