/*
 * Forwards adding and removing of VideoComponentCallback listeners to the single
 * VideoSizeManager.getInstance() object, logging each call together with its listener before
 * passing it on.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.daltezo

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager
import callback.VideoComponentCallback

object AudienceVideoSizeChangeHelper {

    /**
     * 添加视频容器尺寸改变监听
     */
    @JvmStatic
    fun addVideoSizeChangeListener(listener: VideoComponentCallback) {
        LogInjectManager.`info`("Inject_AudienceVideoSizeChangeHelper", arrayOf("addVideoSizeChangeListener", listener))
        VideoSizeManager.getInstance().addListener(listener)
    }

    @JvmStatic
    fun removeVideoSizeChangeListener(listener: VideoComponentCallback) {
        LogInjectManager.`info`("Inject_AudienceVideoSizeChangeHelper", arrayOf("removeVideoSizeChangeListener", listener))
        VideoSizeManager.getInstance().removeListener(listener)
    }
}
