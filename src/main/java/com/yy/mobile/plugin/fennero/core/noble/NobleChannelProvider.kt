/*
 * Module contract for a channel's noble features: the width that channel info takes up, a notice
 * when the role changes, and a stream of guest-list responses.
 */
package com.yy.mobile.plugin.fennero.core.noble

import base.BaseModule
import com.yy.mobile.nano.BroadcastProto

import io.reactivex.Flowable

interface NobleChannelProvider: BaseModule {
    // 频道信息站位宽度
    fun getChannelInfoWidth(): Int
    //角色发生变化 即 登录人角色发生变化
    fun notifyRoleChange()
    //查询贵族列表成员数据
    fun queryNobleGuests(): Flowable<BroadcastProto.GuestListResponse>

}
