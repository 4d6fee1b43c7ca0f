package collectevent

/**
 * Posted when the current room was added to the user's collection.
 */
class CollectRoomEventArgs
