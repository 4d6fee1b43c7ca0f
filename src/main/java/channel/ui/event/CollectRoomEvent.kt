package channel.ui.event

/** The user clicked to collect (or un-collect) the current room. */
class CollectRoomEvent
