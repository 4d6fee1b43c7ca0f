/*
 * Builds the loaders for the voice scene: a VoiceDreamerComponentLoader as root, a voice original
 * or mix video loader chosen by isOriginal, and a VoiceNormalComponentLoader. Only the root is
 * stored, in the inherited mRootComponentLoader, while the video and normal loaders are created
 * anew on every call.
 */
package app.voice

import app.watchlive.component.NormalLiveTemplate
import app.watchlive.component.SourceVideoLiveTemplate
import app.watchlive.component.WatchLiveTemplate
import com.duowan.mobile.basemedia.watchlive.template.watch.loader.factory.BaseComponentLoaderFactory
import com.yy.mobile.util.log.Logger

class VoiceDreamerComponentLoaderFactory : BaseComponentLoaderFactory() {

    companion object {
        const val TAG4 = "VoiceDreamerComponentLoaderFactory"
    }


    override fun onCreateRootComponentLoader(isOriginal: Boolean): WatchLiveTemplate? {
        Logger.info(TAG4, "onCreateRootComponentLoader")
        // Every call replaces the stored root with a new instance, whatever isOriginal is.
        mRootComponentLoader = VoiceDreamerComponentLoader()
        return mRootComponentLoader

    }
    override fun onCreateSourceVideoComponentLoader(isOriginal: Boolean): SourceVideoLiveTemplate? {
        Logger.info(TAG4, "onCreateSourceVideoComponentLoader isOriginal:" + isOriginal)
        return if (isOriginal) {
            //原画场景
            VoiceOriginalVideoComponentLoader()
        } else {
            VoiceMixVideoComponentLoader()
        }
    }

    override fun onCreateNormalComponentLoader(isOriginal: Boolean): NormalLiveTemplate {
        Logger.info(TAG4, "onCreateNormalComponentLoader")
        return VoiceNormalComponentLoader()
    }
}
