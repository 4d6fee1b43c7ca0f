package menuevent

/** Posted by the first throttled bottom-sheet menu action when its click gets through. */
class ThrottledPostOneEvent
