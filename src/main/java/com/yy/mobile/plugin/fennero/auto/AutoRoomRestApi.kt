package com.yy.mobile.plugin.fennero.auto

import com.yy.mobile.plugin.fennero.core.usercard.ChannelUserCardApiList
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList

/**
 * The room automation routes (debuggable builds): show a user's card in the room.
 */
class AutoRoomRestApi : IRestApiList {
    override fun getList(): List<IRestApiEx<*>> = ChannelUserCardApiList().getList()
}
