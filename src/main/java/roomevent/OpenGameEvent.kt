package roomevent

/** Asks the room to open this game. */
class OpenGameEvent(val gameId: Any?)
