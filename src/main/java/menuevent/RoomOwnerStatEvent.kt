package menuevent

/** Posted when the room-owner statistics item of the bottom-sheet menu is clicked. */
class RoomOwnerStatEvent
