/*
 * Pairs the old and new room info response; either may be null.
 */
package quadelio.diff

import com.duowan.mobile.dispatcher.model.RoomInfoResp

class RoomInfoChange(
    val oldRoomInfoRsp: RoomInfoResp?,
    val newRoomInfoRsp: RoomInfoResp?
)
