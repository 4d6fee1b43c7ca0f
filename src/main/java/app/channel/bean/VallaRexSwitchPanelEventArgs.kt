/*
 * Carries a panel type value that can be changed after construction. Both the setter and the
 * getter log through LogInjectManager.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel面板切换
 */
class  VallaRexSwitchPanelEventArgs(type: Int) {

    var type = type
        set(value) {
            LogInjectManager.info("Inject_VallaRexSwitchPanelEventArgs", "setType", value)
            field = value
        }
        get() {
            LogInjectManager.info("Inject_VallaRexSwitchPanelEventArgs", "getType")
            return field
        }



}
