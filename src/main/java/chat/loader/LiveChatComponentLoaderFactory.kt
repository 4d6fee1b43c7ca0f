/*
 * Supplies the source-video loader for live chat. It overrides the base factory's hook so that an
 * original stream gets the social original-video loader and any other stream gets the shared
 * mix-video loader, and it logs the choice first.
 */
package chat.loader

import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.BaseDreamerComponentLoaderFactory as BasePresenter
import com.yy.mobile.util.log.Logger
import app.dreamer.SourceVideoComponentLoader
import app.watchlive.loader.MixVideoComponentLoader as SourceVideoMixComponentLoader
import social.loader.SocialOriginalVideoComponentLoader

class LiveChatComponentLoaderFactory : BasePresenter() {

    private val logTag = "LiveChatComponentLoaderFactory"

    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoComponentLoader {
        Logger.info(logTag, "onCreateSourceVideoComponentLoader isOriginal:$isOriginal")
        return if (isOriginal) {
            SocialOriginalVideoComponentLoader()
        } else {
            SourceVideoMixComponentLoader()
        }
    }
}
