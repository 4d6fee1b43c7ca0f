package event

/**
 * Posted by a live template layout when a touch reaches it, before the touch bus and the views
 * get it.
 */
class CommonAuthUnicastEventArgs(val isTouchDown: Boolean)
