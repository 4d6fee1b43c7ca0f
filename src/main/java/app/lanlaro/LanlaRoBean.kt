package app.lanlaro

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Immutable holder; each getter logs its own name under the Inject_LanlaRoBean tag before
 * returning the field.
 */
class LanlaRoBean(
    private val type: Int,
    private val title: String,
    private val content: String
) {
    fun getContent(): String {
        LogInjectManager.info("Inject_LanlaRoBean", arrayOf<Any>("getContent"))
        return content
    }

    fun getTitle(): String {
        LogInjectManager.info("Inject_LanlaRoBean", arrayOf<Any>("getTitle"))
        return title
    }

    fun getType(): Int {
        LogInjectManager.info("Inject_LanlaRoBean", arrayOf<Any>("getType"))
        return type
    }
}
