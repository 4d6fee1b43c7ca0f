package roomevent

/** Posted when the room background action of the bottom-sheet menu asks for the background picker. */
class ShowRoomBgEvent
