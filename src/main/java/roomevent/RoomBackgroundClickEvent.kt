package roomevent

/** Posted when the room background item of the room detail page is clicked. */
class RoomBackgroundClickEvent
