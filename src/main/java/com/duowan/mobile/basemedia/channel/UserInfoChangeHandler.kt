/*
 * Copies the id, name, gender and sign from a user info change event into the cached
 * ChannelUserInfo for that user, then posts ChangeCurrentChannelUserInfoEvent with the updated
 * entry.
 */
package com.duowan.mobile.basemedia.channel

import channelargs.UserInfoChangeEventArgs
import channelevent.ChangeCurrentChannelUserInfoEvent
import androidx.collection.LongSparseArray
import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsTransfer
import com.yy.mobile.util.log.Logger
import com.yy.core.channel.basechannel.ChannelUserInfo

@DartsRegister(dependent = UserInfoChangeApi::class)
class UserInfoChangeHandler : DartsTransfer(), UserInfoChangeApi {
    override fun doUserInfoChange(
        eventArgs: UserInfoChangeEventArgs,
        channelUserInfoCacheMap: LongSparseArray<ChannelUserInfo>
    ) {
        // Only a positive user id that is already a key is handled; unknown ids and an empty cache
        // are ignored, so this never adds a new entry.
        if (eventArgs.userId > 0 && channelUserInfoCacheMap.size() > 0 && channelUserInfoCacheMap.indexOfKey(eventArgs.userId) >= 0) {
            // The !! cannot fail here because indexOfKey has just found the key.
            val channelUserInfo = channelUserInfoCacheMap[eventArgs.userId]!!
            channelUserInfo.apply {
                userId = eventArgs.userId
                name = eventArgs.name
                gender = eventArgs.gender
                sign = eventArgs.sign
            }
            // The debug string is built only when the log level lets debug messages through.
            if (!Logger.isLogLevelAboveDebug()) {
                Logger.debug("ChannelProcessor", "onUserInfoChanged channelUserInfo = $channelUserInfo")
            }
            // 更新缓存
            channelUserInfoCacheMap.put(channelUserInfo.userId, channelUserInfo)
            // Posted after the cache write, so listeners that read the cache see the new values.
            BaseMediaRxBusApi.INSTANCE.postEvent(ChangeCurrentChannelUserInfoEvent(channelUserInfo))
        }
    }
}
