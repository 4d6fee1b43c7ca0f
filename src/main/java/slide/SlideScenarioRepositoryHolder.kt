/*
 * Holds one repository instance, created when the object initializes, and hands it out from
 * getOrInit. That repository reports itself disabled and has no current config.
 */
package slide

import com.baidu.yy.mobile.pandora.base.LogInjectManager

object SlideScenarioRepositoryHolder {
    class ReleaseScenarioRepository {
        fun loadCurrent(): SlideScenarioConfig? {
            LogInjectManager.info("Inject_SlideScenarioRepositoryHolder\$ReleaseScenarioRepository", "loadCurrent")
            // Always returns null, so callers must handle a missing config.
            return null
        }

        fun isEnabled(): Boolean {
            LogInjectManager.info("Inject_SlideScenarioRepositoryHolder\$ReleaseScenarioRepository", "isEnabled")
            return false
        }
    }

    private val releaseRepository = ReleaseScenarioRepository()

    fun getOrInit(): ReleaseScenarioRepository {
        LogInjectManager.info("Inject_SlideScenarioRepositoryHolder", "getOrInit")
        return releaseRepository
    }
}
