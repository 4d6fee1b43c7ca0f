package menuevent

/** Posted by the throttled bottom-sheet menu action when its click gets through. */
class ThrottledPostEvent
