package voiceroomevent

/** Posted when the seats' charm values have been reset. */
class RoomResetCharmEvent
