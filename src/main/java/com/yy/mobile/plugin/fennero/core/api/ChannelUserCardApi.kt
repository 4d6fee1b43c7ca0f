/*
 * Supplies the channel user card as a view built for one uid; onDestroy is the teardown call that
 * follows.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.app.Activity
import android.view.View

/**
 * 频道用户资料卡的视图
 */
interface ChannelUserCardApi {
    /** 资料卡视图，[showPrivateChatBtn] 决定是否显示私聊按钮 */
    fun getView(activity: Activity, uid: Long, showPrivateChatBtn: Boolean, provider: UserCardHost): View

    fun onDestroy()
}
