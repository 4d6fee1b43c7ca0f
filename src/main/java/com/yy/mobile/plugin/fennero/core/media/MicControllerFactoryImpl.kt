package com.yy.mobile.plugin.fennero.core.media

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.core.media.interceptor.Interceptor

/**
 * This is registered as the MicControllerFactory and IMicControlCenterCreator implementation.
 * Each create returns a new MicControllerImpl, as the interface requires.
 */
@DartsRegister(dependent = MicControllerFactory::class)
class MicControllerFactoryImpl : IMicControlCenterCreator {
    override fun create(interceptors: List<Interceptor>): MicController {
        LogInjectManager.info("Inject_MicControlCenterCreator", arrayOf("create", interceptors))
        val result= MicControllerImpl(interceptors)
        return result
    }
}
