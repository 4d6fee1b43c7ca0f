package channelevent

/**
 * Posted when the AI speech entry of the room menu is clicked.
 */
class AISpeakClickEvent
