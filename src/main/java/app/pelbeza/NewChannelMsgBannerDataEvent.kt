/*
 * Bundles a banner message's contents with its optional banner info and optional task data into
 * one event. Each getter logs its name through LogInjectManager before returning the value given
 * to the constructor, and nothing changes these values afterwards.
 */
package app.pelbeza

import channelmsg.data.TaskData
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgContents

class NewChannelMsgBannerDataEvent (contents: NewMsgContents, msgBean: NewMsgBannerInfo?, bussBean: TaskData?) {

    val contents: NewMsgContents = contents
        get() {
            LogInjectManager.info("Inject_NewChannelMsgBannerDataEvent", arrayOf<Any?>("getContents"))
            return field
        }

    val msgBean: NewMsgBannerInfo? = msgBean
        get() {
            LogInjectManager.info("Inject_NewChannelMsgBannerDataEvent", arrayOf<Any?>("getMsgBean"))
            return field
        }

    val bussBean: TaskData? = bussBean
        get() {
            LogInjectManager.info("Inject_NewChannelMsgBannerDataEvent", arrayOf<Any?>("getBussBean"))
            return field
        }
}
