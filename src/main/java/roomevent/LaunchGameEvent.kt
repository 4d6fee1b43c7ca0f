package roomevent

/** Asks the room to launch this game (from where its UI was asked). */
class LaunchGameEvent(val gameId: Any?, val gameUIFrom: Any?)
