package com.yy.mobile.basemedia.basemediadeversityapi.api

import android.content.Context

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

// 加入房间时的接口
@WelreNixApi
interface ChannelJoinHook {

    /**
     * 加入房间前
     */
    fun beforeJoinChannel(context: Context)
}
