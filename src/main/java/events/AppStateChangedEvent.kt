package events

/**
 * Posted when the app went to the background or came back to the foreground.
 */
class AppStateChangedEvent
