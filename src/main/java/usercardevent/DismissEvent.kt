package usercardevent

/** Asks the user card of this uid to close. */
class DismissEvent(val uid: Long)
