package com.yy.dreamer.bottomsheet.action

import channel.ui.event.CollectRoomEvent

/** Events the bottom-sheet menu's actions post. */
object BottomSheetEvents {
    /** The collect-room click, posted as the channel's CollectRoomEvent. */
    @Suppress("FunctionName")
    fun RoomCollectEvent(): CollectRoomEvent = CollectRoomEvent()
}
