package roombackground

/** Posted when the live room's background has been changed, with the new background url. */
class LiveRoomBackgroundChangedEvent(val url: String? = null)
