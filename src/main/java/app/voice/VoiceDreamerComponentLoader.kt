/*
 * Root loader for the voice scene that sets no delay and the VOICE scene type, and inherits
 * everything else.
 */
package app.voice

import app.watchlive.base.DefaultDreamerComponentLoader
import com.duowan.mobile.basemedia.api.template.SceneType

class VoiceDreamerComponentLoader : DefaultDreamerComponentLoader() {
    companion object {
        const val TAG = "VoiceDreamerComponentLoader"
    }

    override fun getDelayTime(): Int {
        return 0
    }

    override fun getSceneType(): SceneType {
        return SceneType.VOICE
    }
}
