package channelevent

/**
 * Posted when the AI music entry of the room menu is clicked.
 */
class AIMusicClickEvent
