package channelevent

/**
 * Posted when the AI background entry of the room menu is clicked.
 */
class AIBgClickEvent
