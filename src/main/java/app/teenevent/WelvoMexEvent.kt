package app.teenevent

/**
 * Posted when the teen-mode dialog is shown over the live room.
 */
class WelvoMexEvent
