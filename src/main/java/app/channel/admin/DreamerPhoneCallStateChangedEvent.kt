/*
 * Holds a mutable integer call state. Every read and every write logs under one tag, and a write
 * also logs the new value.
 */
package app.channel.admin

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class DreamerPhoneCallStateChangedEvent (
        state: Int
) {
    var state: Int = state
        get() {
            LogInjectManager.info("Inject_DreamerPhoneCallStateChangedEvent", "getState")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DreamerPhoneCallStateChangedEvent", "setState", value)
            field = value
        }
}
