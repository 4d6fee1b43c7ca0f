package channel.ui.event

/** The lock (or unlock) item of the room menu was clicked. */
class LockMenuClickEvent
