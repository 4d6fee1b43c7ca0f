package com.yy.mobile.plugin.fennero.video.param

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = ParamsFactory::class)
class ParamsFactoryImpl : ParamsFactory {
    private var lastParams: MultiVideoParamsImpl? = null
    override fun createParams(totalVideoCnt: Int): VideoParams {
        LogInjectManager.info("Inject_MultiVideoParamsCoreImpl", arrayOf<Any?>("createParams", totalVideoCnt))
        // Reuse the previous params when the video count is unchanged; otherwise carry its bitmap over as the old one
        return lastParams.takeIf {
            // A matching count returns the same instance, so positions and bitmaps set earlier are
            // kept.
            it?.totalCount == totalVideoCnt
        } ?: MultiVideoParamsImpl(totalVideoCnt).also {
            // Read before lastParams is replaced below; on the first call this is null.
            it.oldBackground = lastParams?.getPlayerBackground()
            this.lastParams = it
        }
    }
}
