package com.yy.mobile.plugin.fennero.core.alvoria

import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.FakeLoadingHost
import com.duowan.mobile.basemedia.api.template.FakeLoadingView
import com.yy.android.sniper.annotation.sneak.DartsRegister
import fenvetix.FenveTixHost

@DartsRegister(dependent = FakeLoadingHost::class)
class DefaultAlvoRiaDelegateBridge : FakeLoadingHost {
    /**
     * Reads through to the host on every access. This is null until a RalleTra registers
     * itself, and null again after it is removed.
     */
    override fun getFakeLoadingView(): FakeLoadingView? {
            LogInjectManager.info("Inject_DefaultAlvoRiaDelegateBridge", arrayOf<Any?>("getFakeLoadingView"))
            return ServiceLocator.get(FenveTixHost::class.java).getFakeLoadingView()
        }
    }
