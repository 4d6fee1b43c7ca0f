/*
 * Builds the business-layer source loader that a video component loader forwards to, choosing one
 * of two implementations by a flag and logging the choice to both the injection log and Logger.
 */
package app.watchlive.factory

import app.watchlive.loader.ISourceVideoComponentLoader
import app.watchlive.loader.MixVideoComponentLoader
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.BaseDreamerComponentLoaderFactory
import com.yy.mobile.util.log.Logger
import social.loader.SocialOriginalVideoComponentLoader

/**
 * 视频组件构造工厂
 */
class LiveChatComponentLoaderFactory : BaseDreamerComponentLoaderFactory() {
    private val loaderName = "LiveChatComponentLoaderFactory"

    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): ISourceVideoComponentLoader {
        LogInjectManager.info(
            "Inject_LiveChatComponentLoaderFactory",
            "onCreateSourceVideoComponentLoader",
            *arrayOf(isOriginal)
        )
        Logger.info(loaderName, "onCreateSourceVideoComponentLoader isOriginal:$isOriginal")
        // true yields a new SocialOriginalVideoComponentLoader, false a new
        // MixVideoComponentLoader; nothing is cached, so each call gives a fresh instance.
        return if (isOriginal) {
            SocialOriginalVideoComponentLoader()
        } else MixVideoComponentLoader()
    }
}
