/*
 * Relays honor level-upgrade events from a subscription to HonorBroadcaster. onNext logs and
 * delegates to handleHonorLevelUpgrade, which logs the payload and checks GalraTraApi before
 * sending.
 */
package com.yy.mobile.plugin.fennero.core.baseroom

import ServiceLocator2.ServiceLocator
import app.ixridor.GalraTraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.honor.bean.HonorLevelUpgradeInfo
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.util.log.Logger
import honor.HonorBroadcaster

class HonorLevelUpgradeObserver internal constructor() : BaseSubscriber<HonorLevelUpgradeInfo>() {
    /**
     * Sends the level-upgrade message only when GalraTraApi exists and isShowHonorGradle is
     * set. Otherwise the event is only logged.
     */
    fun handleHonorLevelUpgrade(result: HonorLevelUpgradeInfo) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$6",
            arrayOf("onNext", result)
        )
        Logger.info(
            "BaseRoomCoreImpl",
            "honorLevelUpgradeNotify success : $result"
        )
        // GalraTraApi is looked up on every event and not cached, so whether it is registered is
        // checked afresh each time.
        val galraTraApi =
            ServiceLocator.getCore(
                GalraTraApi::class.java
            ) as GalraTraApi?
        if (galraTraApi != null && galraTraApi.isShowHonorGradle()) {
            HonorBroadcaster.sendLevelUpgradeMessage(result)
        }
    }

    /**
     * onNext and handleHonorLevelUpgrade log the same tag, so each event delivered through onNext
     * is recorded twice.
     */
    override fun onNext(result: HonorLevelUpgradeInfo) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$6",
            arrayOf("onNext", result)
        )
        handleHonorLevelUpgrade(result)
    }
}
