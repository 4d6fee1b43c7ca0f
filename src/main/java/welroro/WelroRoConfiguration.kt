package welroro

import scene.SceneConfig

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.baseapi.common.DreamerCommon as AppConfigProvider

/**
 * Flow configuration: host app id and default scene id.
 */
class WelroRoConfiguration : SceneConfig {
    /** Returns the product or the test host app id. */
    override fun hostAppId(isProduct: Boolean): Int {
        LogInjectManager.info("Inject_WelroRoConfiguration", "hostAppId", isProduct)
        // Both ids come from AppConfigProvider on every call and are not cached here.
        return if (isProduct) {
            AppConfigProvider.getInstance().appId()
        } else {
            AppConfigProvider.getInstance().testAppId()
        }
    }

    /** Reports the default business scene identifier. */
    override fun defaultSceneId(): Int {
        LogInjectManager.info("Inject_WelroRoConfiguration", "defaultSceneId")
        return DEFAULT_SCENE_ID
    }

    /** Groups named compile-time constants. */
    companion object {
        /**
         * Returned unchanged for both product and test hosts; only hostAppId depends on the flag.
         */
        private const val DEFAULT_SCENE_ID = 0x43C
    }
}
