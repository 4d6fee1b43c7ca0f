/*
 * Base implementation of UserCardBottomExtInfo in which each method returns a fixed default: no
 * text, color 0, no click listener, auto close on, no custom view and the DEFAULT item type. Every
 * method and accessor first logs its name, and any argument, to LogInjectManager under one tag.
 * The only state is the stored UserCardStyle, which setUserCardStyle and the protected style
 * property share.
 */
package com.yy.dreamer.usercard.entity

import user.card.UserCardStyle
import android.content.Context
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

abstract class AbstractUserCardBottomExtInfo : UserCardBottomExtInfo {
    /**
     * item的文案
     */
    override fun getText(): String? {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("getText"))
        return null
    }

    /**
     * item文案的除了背景色
     */
    override fun getTextColor(): Int? {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("getTextColor"))
        // Returns 0 rather than null, unlike DefaultUserCardBottomExtInfo, so a caller that tests
        // for null gets a value here.
        return 0
    }

    /**
     * item点击事件
     */
    override fun getClickListener(): ClickListener? {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("getClickListener"))
        return null
    }

    /**
     * 是否在执行完点击行为后自动关闭弹窗，默认为true
     */
    override fun autoClose(): Boolean {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("autoClose"))
        return true
    }

    override fun getView(context: Context): View? {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("getView", context))
        return null
    }

    override fun getContentDescription(): String? {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("getContentDescription"))
        // super resolves to the interface default, which logs again under its own tag and returns
        // an empty string, so one call writes two log entries.
        return super.getContentDescription()
    }

    // Backing value, written directly by setUserCardStyle without going through the style setter
    private var userCardStyle: UserCardStyle = UserCardStyle.DefaultStyle

    /**
     * Lets subclasses read or replace the style that setUserCardStyle stored, since both paths use
     * userCardStyle.
     */
    protected var style: UserCardStyle
        get() {
            LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("getStyle"))
            return userCardStyle
        }
        set(value) {
            LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("setStyle", value))
            userCardStyle = value
        }

    override fun getItemType(): Int {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("getItemType"))
        // The value is the enum's ordinal, so it shifts if the entries of
        // UserCardBottomExtInfoType are reordered.
        return UserCardBottomExtInfoType.DEFAULT.ordinal
    }

    /**
     * 设置样式
     */
    override fun setUserCardStyle(style: UserCardStyle) {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("setUserCardStyle", style))
        userCardStyle = style
    }

    /**
     * 显示时回调回来的生命周期
     */
    override fun onCreate() {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("onCreate"))
    }

    /**
     * 关闭时回调回来的生命周期
     */
    override fun onDestroy() {
        LogInjectManager.info("Inject_AbsUserCardBottomExtInfo", arrayOf("onDestroy"))
    }
}
