package app.social

import app.watchlive.base.DefaultDreamerComponentLoader
import com.duowan.mobile.basemedia.api.template.SceneType

class SocialDreamerComponentLoader : DefaultDreamerComponentLoader() {
    companion object {
        const val TAG = "SocialDreamerComponentLoader"
    }

    /**
     * A zero delay with the CYDEMEX scene type is what separates this from the voice root.
     */
    override fun getDelayTime(): Int {
        return 0
    }

    override fun getSceneType(): SceneType {
        return SceneType.CYDEMEX
    }
}
