/*
 * Config-center bean whose isOpen is bound to key is_open of the ClearScreenSwitch config,
 * defaulting to 1.
 */
package com.yy.mobile.plugin.fennero.ui.widget.clearelements

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(name = "ClearScreenSwitch", bssCode = "dreamer")
class ClearScreenConfig {
    @BssValue(key = "is_open", property = "clear_screen_keep_state")
    var isOpen: Int = 1
}
