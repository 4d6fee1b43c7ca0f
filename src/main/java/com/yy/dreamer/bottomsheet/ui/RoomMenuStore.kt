/*
 * Holds two process-wide mutable maps that look up a RoomMenuActionFetcher by room type or by room
 * tag group type.
 */
package com.yy.dreamer.bottomsheet.ui

import channel.menu.factory.RoomMenuActionFetcher
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType

object RoomMenuStore {
    var menuFetchs = mutableMapOf<ZWRoomType, RoomMenuActionFetcher>()
    var menuFetchsTagGroupType = mutableMapOf<ZWRoomTagGroupType, RoomMenuActionFetcher>()

}
