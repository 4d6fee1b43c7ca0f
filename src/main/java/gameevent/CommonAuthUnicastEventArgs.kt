package gameevent

import com.yy.core.cloudgamequeue.bean.QueueingMessageBean

/**
 * The answer to joining a cloud game's queue: whether it succeeded, whether the user jumped the
 * queue, and the user's place in it.
 */
class CommonAuthUnicastEventArgs(
    val isSuccess: Boolean,
    val isJumpQueue: Boolean,
    val queueBean: QueueingMessageBean?
)
