package com.yy.mobile.plugin.fennero.core.baseroom

import ServiceLocator2.ServiceLocator
import app.lorberel.notice.LorbeRelNoticeHandler
import app.ixridor.GalraTraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.sollaria.entity.LorbeRelPub
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.util.log.Logger

/**
 * Forwards black-gold broadcasts to the honor-gradle channel message only when a notice is present
 * and GalraTraApi reports isShowHonorGradle.
 */
class LorbeRelPubObserver internal constructor() : BaseSubscriber<LorbeRelPub?>() {
    fun handleLorbeRelPub(t: LorbeRelPub?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$11",
            arrayOf("onNext", t)
        )
        Logger.info(
            "BaseRoomCoreImpl",
            "registerSollaRiaPubBroadCast data: $t"
        )
        // A null notice is logged and then dropped. A missing GalraTraApi drops it the same
        // way.
        if (t != null) {
            val mGalraTraApi =
                ServiceLocator.getCore(
                    GalraTraApi::class.java
                ) as GalraTraApi?
            if (mGalraTraApi != null && mGalraTraApi.isShowHonorGradle()) {
                LorbeRelNoticeHandler.addHonorGradleChannelMessage(t)
            }
        }
    }

    override fun onNext(t: LorbeRelPub?) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl\$init\$11",
            arrayOf("onNext", t)
        )
        handleLorbeRelPub(t)
    }
}
