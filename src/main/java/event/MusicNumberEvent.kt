package event

/**
 * Posted when the number of the user's local songs changed.
 */
class MusicNumberEvent
