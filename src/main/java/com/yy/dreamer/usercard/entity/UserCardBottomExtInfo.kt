/*
 * Contract for one entry in the user card's bottom rows: its text, color, click behavior, optional
 * custom view, style and create/destroy callbacks. It extends MultiItemEntity, so each entry also
 * reports an item type.
 */
package com.yy.dreamer.usercard.entity

import user.card.UserCardStyle
import android.content.Context
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.entity.MultiItemEntity

interface UserCardBottomExtInfo : MultiItemEntity {
    /**
     * item的文案
     */
    fun getText(): String?

    /**
     * item文案的除了背景色
     */
    fun getTextColor(): Int?

    /**
     * item点击事件
     */
    fun getClickListener(): ClickListener?

    /**
     * 是否在执行完点击行为后自动关闭弹窗，默认为true
     */
    fun autoClose(): Boolean

    /**
     * 以方便默认的widget不想设置text，而想用图片时以及自定义功能时的需要
     */
    fun getView(context: Context): View?

    /**
     * 具有[getView]的情况下可配置无障碍
     */
    fun getContentDescription(): String? {
        LogInjectManager.info("Inject_UserCardBottomExtInfo\$DefaultImpls", arrayOf("getContentDescription", this))
        // Implementers that do not override this get an empty string rather than null, and the
        // call is logged together with the receiver.
        return ""
    }

    /**
     * 设置样式
     */
    fun setUserCardStyle(style: UserCardStyle)

    /**
     * 显示时回调回来的生命周期
     */
    fun onCreate()

    /**
     * 关闭时回调回来的生命周期
     */
    fun onDestroy()

}
