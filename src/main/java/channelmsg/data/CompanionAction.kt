/*
 * Holds an untyped payload, logs every read of it through getData, and leaves run to subclasses.
 */
package channelmsg.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager

abstract class CompanionAction(private val data: Any) {

    fun getData(): Any {
        LogInjectManager.info("Inject_CompanionAction", arrayOf("getData"))
        return data
    }

    abstract fun run()
}
