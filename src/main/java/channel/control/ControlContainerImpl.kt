/*
 * Keeps the ControlType and Component class registered through initContainer, returns the class
 * from getContainer, and posts ContainerChangedEvent on EventBus whenever a call is accepted. The
 * two fields are written together and only inside initContainer.
 */
package channel.control

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.control.ControlType
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = ControlContainer::class)
class ControlContainerImpl : ControlContainer {

    private val tag = "LoveControlCore"

    /**
     * Type of the last accepted initContainer call; null until the first one, so any first call
     * with a non-null class is stored.
     */
    private var controlType: ControlType? = null
        set(value) {
            field = value
        }

    private var container: Class<out Component<*, *>>? = null

    override fun getContainer(): Class<out Component<*, *>>? {
        LogInjectManager.info("Inject_LoveControlCore", arrayOf("getContainer"))
        return container
    }

    override fun initContainer(type: ControlType, childComponentClass: Class<out Component<*, *>>?) {
        LogInjectManager.info("Inject_LoveControlCore", arrayOf("initContainer", type, childComponentClass))
        Logger.debug(tag, "initContainer：" + childComponentClass + " ," + "type:" + type + " ," + "coreType:" + controlType)
        if (childComponentClass != null) {
            // Same type and same class: nothing stored changes, but the event is still posted.
            if (controlType == type) {
                if (childComponentClass == container) {
                    Logger.debug(tag, "initContainer no change")
                    EventBus.getInstance().post(ContainerChangedEvent())
                    return
                }
            }
        } else {
            // A null class with a different type is rejected with a warning and no event; a null
            // class with the same type falls through and clears the container.
            if (controlType != type) {
                Logger.warn(tag, "initContainer type not same, current container:" + container)
                return
            }
        }
        container = childComponentClass
        controlType = type
        EventBus.getInstance().post(ContainerChangedEvent())
    }
}
