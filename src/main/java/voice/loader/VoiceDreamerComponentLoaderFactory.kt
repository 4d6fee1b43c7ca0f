/*
 * Builds the loader set for the VOICE scene by overriding three creation hooks of the base
 * factory. The root hook installs a fresh VoiceDreamerComponentLoader before the base builds the
 * root loader. The source-video hook returns the voice original loader for original streams and
 * the voice mix loader otherwise, and the normal hook ignores isOriginal.
 */
package voice.loader

import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.BaseDreamerComponentLoaderFactory as BasePresenter
import com.yy.mobile.util.log.Logger
import app.dreamer.NormalComponentLoader as BaseNormalComponentLoader
import app.watchlive.loader.IDreamerComponentLoader as RootComponentLoader
import app.dreamer.SourceVideoComponentLoader

class VoiceDreamerComponentLoaderFactory : BasePresenter() {

    companion object {
        const val logTag = "VoiceDreamerComponentLoaderFactory"
    }

    override fun onCreateRootComponentLoader(isOriginal: Boolean): RootComponentLoader? {
        Logger.info(VoiceDreamerComponentLoaderFactory.logTag,"onCreateRootComponentLoader")
        // A new dreamer loader is set on every call, before the root loader is built.
        setDreamerLoader(VoiceDreamerComponentLoader())
        return buildRootComponentLoader()
    }

    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoComponentLoader? {
        Logger.info(VoiceDreamerComponentLoaderFactory.logTag,"onCreateSourceVideoComponentLoader isOriginal:$isOriginal")
        return if (isOriginal) {
            VoiceOriginalVideoComponentLoader()
        } else {
            return VoiceMixVideoComponentLoader()
        }
    }

    override fun onCreateNormalComponentLoader(isOriginal: Boolean): BaseNormalComponentLoader {
        Logger.info(VoiceDreamerComponentLoaderFactory.logTag,"onCreateNormalComponentLoader")
        return VoiceNormalComponentLoader()
    }

}
