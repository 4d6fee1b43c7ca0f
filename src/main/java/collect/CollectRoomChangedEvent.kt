package collect

/**
 * Posted when the user collects a room or takes it out of their collection.
 */
class CollectRoomChangedEvent
