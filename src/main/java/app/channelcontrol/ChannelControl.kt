/*
 * Module contract: initContainer records the child component class for a control type, and
 * getContainer returns the current class, possibly null.
 */
package app.channelcontrol

import base.BaseModule
import com.yy.mobile.plugin.fennero.core.control.ControlType
import com.yy.mobile.ui.basicchanneltemplate.component.Component

interface ChannelControl : BaseModule {

    fun initContainer(type: ControlType, childComponentClass: Class<out Component<*, *>?>?)

    fun getContainer(): Class<out Component<*, *>?>?


}
