/*
 * Channel top flow-button component that only adds companion helpers. getTAG returns the log tag,
 * and newInstance is a static @NewFragment factory that returns a new instance on every call.
 */
package com.yy.dreamer.dorlania.ui.component

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channeltop.ChannelFlowButtonComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment

class DorlaNiaFlowButtonComponent : ChannelFlowButtonComponent() {

    companion object{
        private const val TAG = "DorlaNiaFlowButtonComponent"
        fun getTAG(): String {
            LogInjectManager.info("Inject_DorlaNiaFlowButtonComponent\$Companion", "getTAG")
            return TAG
        }
        @JvmStatic
        @NewFragment
        fun newInstance(): DorlaNiaFlowButtonComponent {
            LogInjectManager.info("Inject_DorlaNiaFlowButtonComponent\$Companion", "newInstance")
            return DorlaNiaFlowButtonComponent()
        }
    }
}
