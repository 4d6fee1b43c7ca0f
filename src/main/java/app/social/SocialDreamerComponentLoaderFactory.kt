/*
 * Builds the loaders for the social scene: a SocialDreamerComponentLoader as root, a social
 * original or mix video loader chosen by isOriginal, and a SocialNormalComponentLoader. Only the
 * root is kept, in the inherited mRootComponentLoader, and the other two are created new on each
 * call.
 */
package app.social

import app.watchlive.component.NormalLiveTemplate
import app.watchlive.component.SourceVideoLiveTemplate
import app.watchlive.component.WatchLiveTemplate
import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.BaseComponentLoaderFactory
import com.yy.mobile.util.log.Logger

class SocialDreamerComponentLoaderFactory : BaseComponentLoaderFactory() {

    companion object {
        const val TAG3 = "SocialDreamerComponentLoaderFactory"
    }


    override fun onCreateRootComponentLoader(isOriginal: Boolean): WatchLiveTemplate? {
        Logger.info(TAG3, "onCreateRootComponentLoader")
        // Each call replaces the stored root with a new instance, and isOriginal is not used.
        mRootComponentLoader = SocialDreamerComponentLoader()
        return mRootComponentLoader

    }
    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoLiveTemplate? {
        Logger.info(TAG3, "onCreateSourceVideoComponentLoader isOriginal:" + isOriginal)
        return if (isOriginal) {
            //原画场景
            SocialOriginalVideoComponentLoader()
        } else {
            SocialMixVideoComponentLoader()
        }
    }

    override fun onCreateNormalComponentLoader(isOriginal: Boolean): NormalLiveTemplate {
        Logger.info(TAG3, "onCreateNormalComponentLoader")
        return SocialNormalComponentLoader()
    }
}
