package panelstate

/** Posted when a gift send fails and the gift panel is to scroll back to its list. */
class ScrollStateEvent
