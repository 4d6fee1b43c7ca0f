package com.yy.mobile.plugin.fennero.core.media.interceptor

import com.example.configcenter.Publess
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.mobile.plugin.fennero.core.media.OpenMicRequest
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.plugin.fennero.core.lantaren.bean.LantaRenAudioPublishType
import com.yy.mobile.util.log.Logger

/**
 * 语音房间音频推流拦截器
 * 负责确定音频推流类型
 */
class LantaRenAudioInterceptor : Interceptor {
    suspend override fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        val isPublishGroup = Publess.of(LantaRenAudioPublishType::class.java).data.isPublishGroup
        // Only the activity is carried over from the incoming request. The open-mic type is always
        // reset to DEFAULT, and the group flag comes from the Publess config.
        var newRequest = OpenMicRequest(request.activity, ChannelOpenMicType.DEFAULT, isPublishGroup)

        // Both log lines print the inverse of isPublishGroup, because they are worded as "publish
        // A".
        Logger.info(LantaRenAudioLogTags.TAG,"[open mic] isPublishA:${!isPublishGroup}")
        Logger.info(LantaRenAudioLogTags.TAG,"#音频态#publess[见selfbuild_template]配置推A流:${!isPublishGroup}")

        return chain.proceed(newRequest)
    }
}
