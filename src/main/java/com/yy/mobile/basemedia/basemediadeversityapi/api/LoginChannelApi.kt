/*
 * Declares how a logged-in user joins a channel, given top and sub channel ids, a password, an
 * optional template id and extra key-value info.
 */
package com.yy.mobile.basemedia.basemediadeversityapi.api

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

import java.util.HashMap

@WelreNixApi
interface LoginChannelApi {
    /**
     * 登陆状态下加入频道
     */
    fun loginJoinChannel(
        topSid: Long,
        subSid: Long,
        passwd: String,
        templateId: String?,
        extendInfo: HashMap<String, String>
    )
}
