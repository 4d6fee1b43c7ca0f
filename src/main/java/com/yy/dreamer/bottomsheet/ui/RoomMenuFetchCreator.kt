/*
 * Picks the menu action fetcher for a room from RoomMenuFetcherRegistry, preferring an entry keyed
 * by the current display type over one keyed by room type. It returns null when neither table has
 * a match.
 */
package com.yy.dreamer.bottomsheet.ui

import ServiceLocator2.ServiceLocator
import bottomsheet.menu.action.RoomMenuActionFetcher
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

class RoomMenuFetchCreator {

    companion object {
        const val TAG = "RoomMenuFetchCreator"
        fun create(roomType: RoomType): RoomMenuActionFetcher? {
            val templateManager = ServiceLocator.get(ITemplateManager::class.java)
            // The display type is null when no template manager is available.
            val roomDisplayType: RoomDisplayType? = templateManager?.roomDisplayType
            Logger.info(
                TAG,
                "create roomType:$roomType, roomDisplayType:$roomDisplayType"
            )
            val roomTypeActionFetcher = RoomMenuFetcherRegistry.roomTypeFetchers[roomType]
            // The display type is consulted only for base and voice rooms. For example, a
            // ROOM_VOICE room whose display type has an entry gets that entry; any other room type
            // gets only its room-type entry or null.
            val roomDisplayTypeActionFetcher = if (roomType == RoomType.ROOM_BASE || roomType == RoomType.ROOM_VOICE) {
                RoomMenuFetcherRegistry.roomDisplayTypeFetchers[roomDisplayType]
            } else {
                null
            }
            Logger.info(TAG, "create roomTypeActionFetcher:$roomTypeActionFetcher," +
                    "roomDisplayTypeActionFetcher=$roomDisplayTypeActionFetcher ")
            // 特殊处理这部分展示类型
            return roomDisplayTypeActionFetcher ?: roomTypeActionFetcher
        }
    }
}
