package voiceevent

/** Posted when the user's voice changer list or selection has changed. */
class UserVoiceChangerUpdateEvent
