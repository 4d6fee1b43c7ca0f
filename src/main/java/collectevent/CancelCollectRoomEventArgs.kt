package collectevent

/**
 * Posted when the current room was taken out of the user's collection.
 */
class CancelCollectRoomEventArgs
