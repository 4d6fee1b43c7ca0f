/*
 * Pushes a changed decoration to two consumers when a subscription delivers it: the medal cache
 * and the public screen messenger. onNext logs and delegates to handleDecorationChange, which
 * looks up each consumer separately and skips whichever one is not registered.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.user.bean.DecorationInfo
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.util.log.Logger
import medal.MedalCacheApi
import channel.messaging.PublicScreenMessenger

class DecorationChangeObserver internal constructor() : BaseSubscriber<DecorationInfo>() {
    fun handleDecorationChange(info: DecorationInfo) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$7",
            arrayOf("onNext", info)
        )
        Logger.info(
            "BaseRoomCoreImpl",
            "myDecorationChangeBroadcast success : $info"
        )
        // The cache and the messenger come from different lookups and are independent, so a
        // missing cache does not stop the messenger update.
        val medalCacheApi =
            ServiceLocator.getCore(
                MedalCacheApi::class.java
            ) as MedalCacheApi?
        medalCacheApi?.updateUserDecorationInfo(info)
        val publicScreenMessenger = DartsApi.getDartsNullable(
            PublicScreenMessenger::class.java
        ) as PublicScreenMessenger?
        publicScreenMessenger?.updateDecorationInfo(info)
    }

    override fun onNext(info: DecorationInfo) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$7",
            arrayOf("onNext", info)
        )
        handleDecorationChange(info)
    }
}
