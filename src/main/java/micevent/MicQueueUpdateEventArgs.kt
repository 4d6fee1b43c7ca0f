package micevent

/** The mic queue changed: its uids in order, and whether the first user changed. */
class MicQueueUpdateEventArgs(val micList: List<Long>, val oldTopUid: Long, val newTopUid: Long, val changeTop: Boolean)
