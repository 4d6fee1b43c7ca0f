package micevent

/** The mic queue was cleared. */
class MicStateClearEventArgs(val admin: Long = 0)
