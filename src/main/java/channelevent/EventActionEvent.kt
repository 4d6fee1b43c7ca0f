package channelevent

/**
 * Posted when the events entry of the room menu is clicked.
 */
class EventActionEvent
