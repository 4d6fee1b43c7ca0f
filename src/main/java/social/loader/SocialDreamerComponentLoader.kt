package social.loader

import com.duowan.mobile.basemedia.api.template.SceneType
import component.base.DreamerComponentLoader

/**
 * Dreamer loader for the CYDEMEX scene, reporting a delay time of zero.
 */
class SocialDreamerComponentLoader : DreamerComponentLoader() {

    companion object {
        const val logTag = "SocialDreamerComponentLoader"
    }

    override fun getSceneType() = SceneType.CYDEMEX

    override fun getDelayTime() : Int {
        return 0
    }


}
