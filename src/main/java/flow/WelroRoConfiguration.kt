/*
 * Supplies a scene configuration: a fixed default scene id and a host app id chosen between
 * DreamerCommon's production and test ids, logging each call first.
 */
package flow

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.baseapi.common.DreamerCommon
import anchor.scene.SceneConfig as FlowConfigurationApi

class WelroRoConfiguration : FlowConfigurationApi {
    companion object {
        private const val SCENE_ID = 1096
    }

    override fun defaultSceneId(): Int {
        LogInjectManager.info("Inject_WelroRoConfiguration", "defaultSceneId")
        return SCENE_ID
    }

    override fun hostAppId(isProduct: Boolean): Int {
        LogInjectManager.info("Inject_WelroRoConfiguration", "hostAppId", isProduct)
        // When isProduct is true it reads appId(); when false it reads testAppId().
        if (isProduct) {
            return DreamerCommon.instance().appId()
        } else {
            return DreamerCommon.instance().testAppId()
        }
    }


}
