/*
 * Mutable carrier for a nullable offline notice bean. getData and setData log through
 * LogInjectManager before reading or replacing it, and setData also logs the new bean.
 */
package app.room.event

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.StreamOfflineNoticeBean

/**
 * 告知外部下播状态
 */
class StreamOfflineNoticeEvent(private var data: StreamOfflineNoticeBean?) {
    fun getData(): StreamOfflineNoticeBean? {
        LogInjectManager.info("Inject_StreamOfflineNoticeEvent", "getData")
        return data
    }

    fun setData(bean: StreamOfflineNoticeBean?) {
        LogInjectManager.info("Inject_StreamOfflineNoticeEvent", "setData", bean)
        data = bean
    }
}
