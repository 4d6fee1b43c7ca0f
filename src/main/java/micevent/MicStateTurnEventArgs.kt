package micevent

/** The mic turned to this user, for this many seconds. */
class MicStateTurnEventArgs(val micUid: Long, val time: Int)
