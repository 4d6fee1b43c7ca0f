/*
 * Holds the current container component class together with its control type. Every initContainer
 * call posts a ContainerChangedEvent on the default EventBus, except when a null class arrives for
 * a type other than the stored one. The class is registered through DartsRegister as the
 * ChannelControl implementation, and getContainer simply returns the stored class.
 */
package app.channelcontrol

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import channel.control.ContainerChangedEvent as ChannelContainerChangedEvent
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.control.ControlType
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = ChannelControl::class)
class FenreNiaControl : ChannelControl {

    private val tag = "LoveControlCore"

    /**
     * This is the type that last set or cleared the container, and it stays null until the first
     * initContainer call that succeeds.
     */
    private var coreType: ControlType? = null

    private var controView: Class<out Component<*, *>?>? = null

    override fun getContainer(): Class<out Component<*, *>?>? {
        LogInjectManager.info("Inject_LoveControlCore", "getContainer")
        return controView
    }

    override fun initContainer(type: ControlType, childComponentClass: Class<out Component<*, *>?>?) {
        LogInjectManager.info("Inject_LoveControlCore", "initContainer", type, childComponentClass)
        Logger.i(tag, "initContainer：$childComponentClass ,type:$type ,coreType:$coreType")
        // A null class clears the container only for the type that owns it. For example, with type
        // A stored, a call with B and null just logs and returns, and A's component stays in
        // place.
        if (childComponentClass == null) {
            if (coreType != type) {
                Logger.w(tag, "initContainer type not same, current container:${controView}")
                return
            }
            controView = null
            coreType = type
        } else if (coreType == type && childComponentClass == controView) {
            Logger.i(tag, "initContainer no change")
            EventBus.getDefault().post(ChannelContainerChangedEvent())
            return
        } else {
            controView = childComponentClass
            coreType = type
        }
        // This point is reached after a clear or a new assignment, and both early returns above
        // skip it.
        EventBus.getDefault().post(ChannelContainerChangedEvent())

    }
}
