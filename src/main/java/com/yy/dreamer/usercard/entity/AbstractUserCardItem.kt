/*
 * Base for bottom card items that need no uid or callback. Clicks close the card, and there is no
 * listener, text or custom view. The item type is DEFAULT, and the lifecycle hooks do nothing.
 */
package com.yy.dreamer.usercard.entity

import android.content.Context
import android.view.View
import app.lantaren.mode.RoomModeKind

/**
 * description  : 用户卡片扩展项
 */
abstract class AbstractUserCardItem : UserCardExtInfo {

    /**
     * Holds the room mode passed to setUserCardStyle, which subclasses can read when building
     * their view.
     */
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

    override fun getText(): String? {
        return null
    }

    override fun getTextColor(): Int? {
        return 0
    }

    override fun getView(context: Context): View? {
        return null
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    override fun setUserCardStyle(style: RoomModeKind) {
        this.style = style
    }
}
