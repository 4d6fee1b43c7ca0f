package liveevent

/**
 * Posted on the event center for each live event of the channel (the mic queue may have changed):
 * the event it wraps.
 */
class LiveEventArgsWrapper @JvmOverloads constructor(val args: Any? = null)
