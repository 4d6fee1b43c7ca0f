/*
 * Contract for applying a user info change event to a cache of ChannelUserInfo keyed by user id;
 * UserInfoChangeHandler implements it.
 */
package com.duowan.mobile.basemedia.channel

import channelargs.UserInfoChangeEventArgs
import androidx.collection.LongSparseArray
import com.yy.android.sniper.annotation.welrenix.WelreNixApi
import com.yy.core.channel.basechannel.ChannelUserInfo

@WelreNixApi
interface UserInfoChangeApi {
    fun doUserInfoChange(
        eventArgs: UserInfoChangeEventArgs,
        channelUserInfoCacheMap: LongSparseArray<ChannelUserInfo>
    )
}
