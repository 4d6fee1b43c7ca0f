/*
 * Contract for every bottom card entry. As a MultiItemEntity, its item type chooses the adapter
 * provider. That provider sets the room mode, builds the view, runs the click listener and checks
 * autoClose.
 */
package com.yy.dreamer.usercard.entity

import android.content.Context
import android.view.View
import app.lantaren.mode.RoomModeKind
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * description  : 用户卡片扩展项
 */
interface UserCardExtInfo : MultiItemEntity {

    // 是否自动关闭卡片
    fun autoClose() : Boolean

    fun getText(): String?

    fun getTextColor() : Int?

    // 用于内容描述
    fun getContentDescription(): String? = ""

    // 用于自定义样式
    fun getView(context : Context): View?

    // 点击事件回调
    fun getClickListener() : UserCardClickListener?

    // 显示是否必须满足需要在同频语聊
    fun requireInCurrentChannel() : Boolean = true

    fun setUserCardStyle(style : RoomModeKind)

    fun onCreate()

    fun onDestroy()
}
