package roombroadcast

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomCommonBroadcastInfo

/** A room business broadcast received (its [message] tells the business by msgType). */
class RoomCommonBroadcastEvent(val message: RoomCommonBroadcastInfo)
