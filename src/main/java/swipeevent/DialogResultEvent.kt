package swipeevent

/** The answer of the dialog shown before sliding to the next (isNext) or previous room: whether the user confirmed. */
class DialogResultEvent(val isNext: Boolean, val isConfirmed: Boolean)
