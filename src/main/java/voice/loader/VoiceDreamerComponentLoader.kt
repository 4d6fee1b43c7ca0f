/*
 * Dreamer loader for the VOICE scene; like the social variant, it reports a delay time of zero.
 */
package voice.loader

import com.duowan.mobile.basemedia.api.template.SceneType
import component.base.DreamerComponentLoader

class VoiceDreamerComponentLoader : DreamerComponentLoader() {

    companion object {
        const val logTag = "VoiceDreamerComponentLoader"
    }

    override fun getSceneType() = SceneType.VOICE

    override fun getDelayTime() : Int {
        return 0
    }
}
