package voiceroomevent

/** Posted when the room's seats have been unlocked. */
class RoomUnLockSeatEvent
