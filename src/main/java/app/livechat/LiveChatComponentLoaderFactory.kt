/*
 * Picks the source-video loader for the live chat scene. An original stream gets the social
 * original-picture loader, and any other stream gets the shared mix-video loader.
 */
package app.livechat

import app.social.SocialOriginalVideoComponentLoader
import app.watchlive.component.MixVideoComponentLoader
import app.watchlive.component.SourceVideoLiveTemplate
import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.BaseComponentLoaderFactory
import com.yy.mobile.util.log.Logger

class LiveChatComponentLoaderFactory : BaseComponentLoaderFactory() {

    private val tag = "LiveChatComponentLoaderFactory"
    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoLiveTemplate {
        Logger.info(tag, "onCreateSourceVideoComponentLoader isOriginal:" + isOriginal)
        return if (isOriginal) {
            //原画场景
            SocialOriginalVideoComponentLoader()
        } else {
            // Non-original streams use the shared MixVideoComponentLoader, not a social-specific
            // mix loader.
            MixVideoComponentLoader()
        }
    }
}
