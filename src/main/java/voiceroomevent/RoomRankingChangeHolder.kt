package voiceroomevent

/** The room's contribution and rank, as queried. */
class RoomRankingChangeHolder(val contribution: Long, val rank: Long)
