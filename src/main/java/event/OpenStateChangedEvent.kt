package event

/**
 * Posted when the floating window's microphone was opened or closed.
 */
class OpenStateChangedEvent
