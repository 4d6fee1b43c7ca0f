package micevent

/** The first mic's clock stopped, with the seconds it had left. */
class FirstMicStopUpdateClockEventArgs(val interval: Int)
