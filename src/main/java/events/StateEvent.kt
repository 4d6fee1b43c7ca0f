package events

/**
 * Posted when the app's or the channel's state changed, so the foreground service is checked again.
 */
class StateEvent
