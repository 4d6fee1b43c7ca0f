package micevent

/** A user was added first in an empty mic queue. */
class FirstAddMicEventArgs(val micUid: Long)
