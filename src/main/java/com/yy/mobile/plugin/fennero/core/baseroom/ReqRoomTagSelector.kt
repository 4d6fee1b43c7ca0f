/*
 * Fetches the room tag tree from RoomController inside a coroutine and caches it when the query
 * succeeds.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.reqRoomTagSelector() {
    LogInjectManager.info("Inject_BaseRoomCoreImpl\$reqRoomTagSelector\$1", arrayOf("invokeSuspend"))
    val res = (ServiceLocator.getCore(
        RoomController::class.java
    ) as RoomController?)?.queryRoomTagTreeInfo()
    Logger.info(
        "BaseRoomCoreImpl",
        "queryRoomTagTreeInfo result = $res"
    )
    // A null or failed result leaves the cache unchanged. The controller is looked up again here
    // and cast as non-null, so it must still be registered.
    if (res != null && res.isSuccess) {
        (ServiceLocator.getCore(
            RoomController::class.java
        ) as RoomController).updateCacheRoomTagTreeInfo(res)
    }
}
