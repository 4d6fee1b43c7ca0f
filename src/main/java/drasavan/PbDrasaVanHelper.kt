package drasavan

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.svc.FirstFrameEvent
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp

/**
 * Helper for registering the app ids of [SvcApp] entries with [FirstFrameEvent].
 */
object PbDrasaVanHelper {

    /**
     * Adds every non-zero [SvcApp] app id to [FirstFrameEvent].
     */
    @JvmStatic
    fun injectSvcPbSvcCache() {
        LogInjectManager.info("Inject_PbDrasaVanHelper", "injectSvcPbSvcCache")
        // Walks every SvcApp entry; calling again passes the same ids to addSvc again.
        for (serviceConf in SvcApp.values()) {
            val appID: Int = serviceConf.getAppid()
            // Zero app ids are skipped, so those entries never reach FirstFrameEvent.
            if (appID != 0) {
                FirstFrameEvent.addSvc(appID)
            }
        }
    }
}
