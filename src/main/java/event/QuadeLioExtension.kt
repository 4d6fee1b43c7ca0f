package event

/**
 * Posted when the gift panel's extension entry of the room menu is clicked.
 */
class QuadeLioExtension
