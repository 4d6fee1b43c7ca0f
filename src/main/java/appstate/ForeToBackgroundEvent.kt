package appstate

/**
 * Posted when the app goes to the background.
 */
class ForeToBackgroundEvent
