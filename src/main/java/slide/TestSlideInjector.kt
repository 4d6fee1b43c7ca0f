/*
 * Builds a slide queue that holds only the first model, whatever config is passed; both inputs are
 * logged.
 */
package slide

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel

object TestSlideInjector {
    fun buildQueue(config: SlideScenarioConfig, firstModel: LiveSlideModel): List<LiveSlideModel> {
        LogInjectManager.info("Inject_TestSlideInjector", "buildQueue", config, firstModel)
        return listOf(firstModel)
    }
}
