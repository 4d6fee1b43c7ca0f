package livekitevent

/** Posted when the channel processor has left the live-kit channel. */
class LiveKitLeaveEvent
