package room.topic.event

import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.ObbeViaTopicInfo

/**
 * 房间话题设置事件
 */
data class RoomTopicInfoUpdateEvent(
    val topicInfo: ObbeViaTopicInfo? = null
)
