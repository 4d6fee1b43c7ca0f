package app.room.event

import com.yy.core.focus.bean.FocusRoomStatusEntity

/**
 * @description 房间关注状态数据更新了
 */
class RoomFocusStatusEventArgs (val info: FocusRoomStatusEntity? = null)
