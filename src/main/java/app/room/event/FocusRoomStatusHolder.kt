/*
 * Read-only holder of a focus status entity that may be null, defaulting to null.
 */
package app.room.event

import com.yy.core.focus.bean.FocusRoomStatusEntity

class FocusRoomStatusHolder(val focusRoomStatus: FocusRoomStatusEntity? = null)
