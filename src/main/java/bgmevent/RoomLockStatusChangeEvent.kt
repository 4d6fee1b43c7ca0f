package bgmevent

/** Posted when the room is locked or unlocked, so the background music state is checked again. */
class RoomLockStatusChangeEvent
