package micevent

/** A user left the mic queue. */
class MicStateLeaveEventArgs(val uid: Long = 0)
