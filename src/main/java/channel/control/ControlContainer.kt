/*
 * Declares a BaseGameApi service that pairs a ControlType with a Component class through
 * initContainer and returns that class from getContainer, which may be null.
 */
package channel.control

import ServiceLocator2.BaseGameApi
import com.yy.mobile.plugin.fennero.core.control.ControlType
import com.yy.mobile.ui.basicchanneltemplate.component.Component

interface ControlContainer : BaseGameApi {
    fun getContainer(): Class<out Component<*, *>>?

    /**
     * 初始化container
     */
    fun initContainer(type: ControlType, childComponentClass: Class<out Component<*, *>>?)
}
