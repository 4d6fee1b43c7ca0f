package follow

/**
 * Posted after the user has followed someone, so that the views showing follow states refresh.
 */
class FollowEvent
