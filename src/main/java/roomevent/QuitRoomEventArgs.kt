package roomevent

/** Posted when the user quits the room from the top menu. */
class QuitRoomEventArgs
