package micevent

/** The mic queue was disabled (isDisableMic) or enabled by an admin. */
class MicStateDisableEventArgs(val isDisableMic: Boolean, val admin: Long)
