/*
 * Wraps a list of slide items, empty by default, returned through a getter that logs each call.
 */
package slide

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/** 滑动场景配置 */
data class SlideScenarioConfig(
    private val items: List<SlideItem> = emptyList(),
) {
    fun getItems(): List<SlideItem> {
        LogInjectManager.info("Inject_SlideScenarioConfig", "getItems")
        return items
    }
}
