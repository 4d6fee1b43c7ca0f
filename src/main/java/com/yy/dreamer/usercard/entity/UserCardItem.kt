/*
 * Open base for card actions bound to a user id and an optional callback. By default it closes the
 * card on click and reports the DEFAULT type. It has no listener, text, color, description or
 * view. requireInCurrentChannel reads channelRequired, and onDestroy drops the callback reference.
 */
package com.yy.dreamer.usercard.entity

import android.content.Context
import android.view.View
import app.lantaren.mode.RoomModeKind

/**
 * description  : 用户卡片操作项
 */
open class UserCardItem(val uid : Long, var callback : UserCardCallback?): UserCardExtInfo {

    // 是否需要当前频道
    protected var channelRequired = true

    protected var style : RoomModeKind = RoomModeKind.RoomModeOff

    // 默认点击后自动关闭卡片
    override fun autoClose(): Boolean {
        return true
    }

    // 用于自定义点击事件处理
    override fun getClickListener(): UserCardClickListener? {
        return null
    }

    override fun getItemType(): Int {
        return UserCardBottomExtInfoType.DEFAULT.ordinal
    }

    override fun setUserCardStyle(style: RoomModeKind) {
        this.style = style
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
        // Once destroyed, the item no longer holds the callback, and later uses see null.
        callback = null
    }

    override fun getText(): String? {
        return null
    }

    override fun getTextColor(): Int? {
        return null
    }

    override fun getContentDescription(): String? {
        return null
    }

    override fun getView(context: Context): View? {
        return null
    }

    override fun requireInCurrentChannel(): Boolean {
        return channelRequired
    }

}
