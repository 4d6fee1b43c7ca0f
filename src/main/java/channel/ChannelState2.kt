/*
 * Holds a channel slide model fixed at construction, plus recommendation extra info that can be
 * replaced later, and logs every access through LogInjectManager with a tag and an operation name.
 */
package channel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.yy.core.home.bean.RecommendExtInfoEntity

class ChannelState2 {
    private val channelInfo: LiveSlideModel?
    private var extInfo: RecommendExtInfoEntity? = null

    constructor(channelInfo: LiveSlideModel?, extInfo: RecommendExtInfoEntity?) {
        this.channelInfo = channelInfo
        this.extInfo = extInfo
    }

    fun getExtInfo(): RecommendExtInfoEntity? {
        LogInjectManager.info("Inject_ChannelStateWrap", "getExt")
        return extInfo
    }

    fun getChannelInfo(): LiveSlideModel? {
        LogInjectManager.info("Inject_ChannelStateWrap", "getInfo")
        return channelInfo
    }

    /**
     * Overwrites the previous extra info, null included; the new value is also passed to the log
     * call.
     */
    fun setExtInfo(entity: RecommendExtInfoEntity?) {
        LogInjectManager.info("Inject_ChannelStateWrap", "setExt", entity)
        extInfo = entity
    }
}
