package channel.ui.event

/**
 * UGC的频道房间点击 是否锁麦的标识
 * [toLock] 麦位需要的状态：上锁还是解锁
 */
data class ChannelObbeViaLockClickEvent(val toLock: Boolean)
