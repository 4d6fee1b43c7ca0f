/*
 * Holds the fetcher tables that RoomMenuFetchCreator looks up. Both start empty, so lookups return
 * null until the tables are assigned.
 */
package com.yy.dreamer.bottomsheet.ui

import bottomsheet.menu.action.RoomMenuActionFetcher
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType

object RoomMenuFetcherRegistry {
    var roomTypeFetchers: Map<RoomType, RoomMenuActionFetcher> = linkedMapOf()

    var roomDisplayTypeFetchers: Map<RoomDisplayType, RoomMenuActionFetcher> = linkedMapOf()
}
