package channelcore

/**
 * Posted when the room's live info (its live state or the user's role in it) changed.
 */
class RoomLiveInfoChangedEventArgs
