/*
 * Rejects an open-mic request with code -100 when the logged-in user's channel role is below
 * minRole and the user is not a chat-room manager; otherwise it passes the request on through
 * chain.proceed.
 */
package com.yy.mobile.plugin.fennero.core.media.interceptor

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import app.seat.RoomSeatManager as ZensaTraCore
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.media.OpenMicResponse
import com.yy.mobile.util.log.Logger

/**
 * 频道角色权限校验拦截器
 *
 * @param minRole 允许开麦的最低角色等级
 * @param failMsg 角色权限不足时的提示文案
 */
class ChannelRoleInterceptor(
    val minRole: Int,
    val failMsg: String? = null
) : Interceptor {
    override suspend fun intercept(chain: InterceptorChain): OpenMicResponse {
        val request = chain.request()
        val channelInfo = ServiceLocator.get(ChannelInfoProvider::class.java)
        // Without a ChannelInfoProvider the role counts as 0, so any positive minRole rejects the
        // request unless the manager check passes.
        val currentRole = channelInfo?.currentLoginUserRoleForSDK ?: 0

        // 聊天室管理员直接放行
        val isChatRoomManager = (DartsApi.getDartsNullable(ZensaTraCore::class.java)
            ?.getUserManagerType(LoginUtil.getUid()) ?: 0) >= 1
            && ServiceLocator.get(ITemplateManager::class.java)?.isChatRoom() == true
        Logger.info(
            "ChannelRoleInterceptor",
            "[open mic] currentLoginUserRoleForSDK:$currentRole minRole:$minRole isChatRoomManager:$isChatRoomManager"
        )
        // Example: with minRole 100 and role 88, the result is -100 with failMsg, which may be
        // null, unless the manager type is at least 1 and the template reports a chat room.
        if (currentRole < minRole && !isChatRoomManager) {
            Logger.info(
                "ChannelRoleInterceptor",
                "#音频态#角色权限不够，开麦失败。当前角色:$currentRole 至少需要角色:$minRole"
            )
            return OpenMicResponse(
                -100,
                failMsg
            )
        }
        return chain.proceed(request)
    }
}
