package privilege

import com.yy.core.bag.bean.FreeQueueCardBean
import com.yy.core.bag.bean.GameFreeTimeBean

/** The user's room-game privileges loaded together: queue-jump cards and free play time. */
data class PrivilegeBundle(val card: FreeQueueCardBean, val time: GameFreeTimeBean)
