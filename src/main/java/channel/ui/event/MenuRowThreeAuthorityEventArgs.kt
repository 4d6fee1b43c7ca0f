/*
 * Carries an authorized flag. Each read through getAuthorized also logs an info entry with
 * LogInjectManager before returning the flag.
 */
package channel.ui.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * [authorized] 是否已授权
 */
class MenuRowThreeAuthorityEventArgs(private val authorized: Boolean) {

    fun getAuthorized(): Boolean {
        LogInjectManager.info("Inject_MenuRowThreeAuthorityEventArgs", arrayOf<Any>("getAuthorized"))
        return authorized
    }
}
