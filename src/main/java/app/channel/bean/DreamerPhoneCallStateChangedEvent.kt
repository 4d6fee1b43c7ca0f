/*
 * Holds an Int state that can be read or overwritten. Each access first calls
 * LogInjectManager.info, and setState also passes the new state.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class DreamerPhoneCallStateChangedEvent constructor(private var state: Int) {

    fun getState(): Int {
        LogInjectManager.info("Inject_DreamerPhoneCallStateChangedEvent", arrayOf<Any?>("getState"))
        return state
    }

    fun setState(state: Int) {
        LogInjectManager.info("Inject_DreamerPhoneCallStateChangedEvent", arrayOf<Any?>("setState", state))
        this.state = state
    }
}
