package broadcast

/**
 * Posted when the broadcast entry of the room menu is clicked.
 */
class BroadcastMenuClickEvent
