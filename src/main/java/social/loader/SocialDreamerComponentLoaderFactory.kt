/*
 * Builds the loader set for the CYDEMEX scene by overriding three creation hooks of the base
 * factory. The root hook installs a fresh SocialDreamerComponentLoader and then asks the base to
 * build the root loader, so the scene type and zero delay come from that loader. The other two
 * hooks pick the social video and normal loaders.
 */
package social.loader

import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.BaseDreamerComponentLoaderFactory as BasePresenter
import com.yy.mobile.util.log.Logger
import app.dreamer.NormalComponentLoader as BaseNormalComponentLoader
import app.watchlive.loader.IDreamerComponentLoader as RootComponentLoader
import app.dreamer.SourceVideoComponentLoader

class SocialDreamerComponentLoaderFactory : BasePresenter() {

    companion object {
        const val logTag = "SocialDreamerComponentLoaderFactory"
    }

    override fun onCreateRootComponentLoader(isOriginal: Boolean): RootComponentLoader? {
        Logger.info(SocialDreamerComponentLoaderFactory.logTag,"onCreateRootComponentLoader")
        // isOriginal is ignored here, and a new dreamer loader is set on every call before the
        // root loader is built.
        setDreamerLoader(SocialDreamerComponentLoader())
        return buildRootComponentLoader()
    }

    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoComponentLoader? {
        Logger.info(SocialDreamerComponentLoaderFactory.logTag,"onCreateSourceVideoComponentLoader isOriginal:$isOriginal")
        return if (isOriginal) {
            SocialOriginalVideoComponentLoader()
        } else {
            SocialMixVideoComponentLoader()
        }
    }

    override fun onCreateNormalComponentLoader(isOriginal: Boolean): BaseNormalComponentLoader {
        Logger.info(SocialDreamerComponentLoaderFactory.logTag,"onCreateNormalComponentLoader")
        return SocialNormalComponentLoader()
    }
}
