/*
 * Names the ChannelComponent subclass that a resume event refers to. getComponentClass calls
 * LogInjectManager.info, then returns that Class object.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent

/**
 * @param componentClass 组件类型
 */
class RoomComponentOnResumeEvent(private val componentClass: Class<out ChannelComponent>) {

    fun getComponentClass(): Class<out ChannelComponent> {
        LogInjectManager.info("Inject_RoomComponentOnResumeEvent", arrayOf<Any?>("getComponentClass"))
        return componentClass
    }
}
