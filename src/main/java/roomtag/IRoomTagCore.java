package roomtag;

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;

/** The current room's tag group type. */
public interface IRoomTagCore {
    ZWRoomTagGroupType getCurrentZWRoomTagGroupType();
}
