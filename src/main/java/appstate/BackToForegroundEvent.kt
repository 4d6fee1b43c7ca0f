package appstate

/**
 * Posted when the app comes back to the foreground.
 */
class BackToForegroundEvent
