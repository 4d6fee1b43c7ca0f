package followevent

/**
 * Posted when the user followed or unfollowed the current room.
 */
class FollowStatusChangedEvent
