package micevent

/** The mic queue was put under control (isControlMic) or released by an admin, with the speaking time. */
class ControlMicEventArgs(val isControlMic: Boolean, val time: Int, val admin: Long)
