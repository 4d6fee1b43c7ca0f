package micevent

/** The mic clock stopped, with the seconds it had left. */
class StopClockEventArgs(val interval: Int)
