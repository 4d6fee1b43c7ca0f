package roomevent

/** Posted when the room mode item of the room detail page is clicked. */
class RoomModeClickEvent
