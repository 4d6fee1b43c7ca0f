package waitlist

/** Posted when the seat wait list is to be shown. */
class ShowWaitListEvent
