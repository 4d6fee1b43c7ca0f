package focusevent

import com.yy.core.focus.bean.FocusRoomStatusEntity

/**
 * Posted when the user's follow state of the current room is known or changed: the state, null
 * when unknown.
 */
class FocusRoomStatusEvent(val focusRoomStatus: FocusRoomStatusEntity?)
