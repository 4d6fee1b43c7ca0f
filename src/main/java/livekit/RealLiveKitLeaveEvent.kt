package livekit

/** Posted when the live-kit channel has really been left (after the leave completed). */
class RealLiveKitLeaveEvent
