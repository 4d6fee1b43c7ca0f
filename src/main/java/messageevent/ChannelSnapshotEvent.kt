package messageevent

/** A channel message snapshot that passed the message throttle. */
class ChannelSnapshotEvent(val snapshot: message.ChannelSnapshot)
