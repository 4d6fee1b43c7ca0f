package action

/**
 * Posted when the user swipes vertically into the next or previous channel.
 */
class TouchSwipeVerticalEventArgs
