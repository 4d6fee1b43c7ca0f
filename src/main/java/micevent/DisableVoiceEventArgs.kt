package micevent

/** A user's voice was disabled (isDisable) or allowed again. */
class DisableVoiceEventArgs(val userId: Long, val isDisable: Boolean)
