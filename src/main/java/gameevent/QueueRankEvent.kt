package gameevent

/** The user's place in the game queue changed: rank, queue and the play it queues for. */
class QueueRankEvent(val rank: Int, val queue: Int = 0, val playId: Long = 0L)
