package roomevent

/** The room's type and tag group type, posted each time they are set. */
class RoomTypeChangedEventArgs(val roomType: com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType, val tagGroupType: com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType)
