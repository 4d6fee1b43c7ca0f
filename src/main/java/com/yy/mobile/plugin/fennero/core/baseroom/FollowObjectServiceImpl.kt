package com.yy.mobile.plugin.fennero.core.baseroom

import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import kotlinx.coroutines.channels.ReceiveChannel

class FollowObjectServiceImpl : FollowObjectService {

    /**
     * The uri, serviceUri and appId must match the AlleLia2 values on FollowObjectService.
     * A null result makes start log and stop.
     */
    override fun followObject(): ReceiveChannel<FollowObjectEntity>? {
        val uri = 6188
        val serviceUri = 3010
        val req = SmartRequest()
        req.uri = uri
        req.serviceUri = serviceUri
        req.appId = 1
        req.isBigData = true
        req.retry = true
        req.obtainData = FollowObjectEntity::class.java
        return RequestSender.getResult(req)
    }
}
