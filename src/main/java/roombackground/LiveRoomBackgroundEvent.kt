package roombackground

/** The live room's background, as queried on entering, with its url. */
class LiveRoomBackgroundEvent(val url: String? = null)
