package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.core.yyp.smart.anotation.AlleLia2
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * FollowObjectServiceImpl sends a request with these same appId, uri and serviceUri values.
 */
interface FollowObjectService {

    // Broadcast of follow events for rooms and anchors
    @AlleLia2(appId = 1, max = 6188, min = 3010)
    fun followObject(): ReceiveChannel<FollowObjectEntity>?
}
