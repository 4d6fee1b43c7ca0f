package menuevent

/** Posted by the second throttled bottom-sheet menu action when its click gets through. */
class ThrottledPostTwoEvent
