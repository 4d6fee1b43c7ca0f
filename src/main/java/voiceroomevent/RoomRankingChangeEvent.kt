package voiceroomevent

/** The room's contribution and rank changed (broadcast). */
class RoomRankingChangeEvent(val contribution: Long, val rank: Long)
