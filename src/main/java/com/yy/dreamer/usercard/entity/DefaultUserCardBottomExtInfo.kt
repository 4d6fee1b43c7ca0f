/*
 * Open base for bottom-row items that carries a uid and an optional UserCardCallback alongside the
 * stored style. Every member logs through LogInjectManager before acting. Text, color, click
 * listener, view and content description all return null, and autoClose returns true. The callback
 * is the only state the lifecycle touches, because onDestroy drops the reference.
 */
package com.yy.dreamer.usercard.entity

import user.card.UserCardStyle
import android.content.Context
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

open class DefaultUserCardBottomExtInfo(uid: Long, callback: UserCardCallback?) :
    UserCardBottomExtInfo {
    /**
     * Fixed at construction; the custom getter only adds a log line on each read.
     */
    val uid: Long = uid
        get() {
            LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getUid"))
            return field
        }

    // Backing value, cleared directly by onDestroy without going through the callback setter
    private var userCardCallback: UserCardCallback? = callback

    /**
     * Returns what was passed in or last set, and null once onDestroy has run unless it is set
     * again.
     */
    var callback: UserCardCallback?
        get() {
            LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getCallback"))
            return userCardCallback
        }
        set(value) {
            LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("setCallback", value))
            userCardCallback = value
        }

    // Backing value, written directly by setUserCardStyle without going through the style setter
    private var userCardStyle: UserCardStyle = UserCardStyle.DefaultStyle

    protected var style: UserCardStyle
        get() {
            LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getStyle"))
            return userCardStyle
        }
        set(value) {
            LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("setStyle", value))
            userCardStyle = value
        }

    override fun getItemType(): Int {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getItemType"))
        // DefaultUserCardBottomFirstItem replaces this to return CUSTOM for layouts other than the
        // default action text.
        return UserCardBottomExtInfoType.DEFAULT.ordinal
    }

    override fun getText(): String? {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getText"))
        return null
    }

    override fun getTextColor(): Int? {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getTextColor"))
        // Null here, where AbstractUserCardBottomExtInfo returns 0.
        return null
    }

    override fun getClickListener(): ClickListener? {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getClickListener"))
        return null
    }

    override fun autoClose(): Boolean {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("autoClose"))
        return true
    }

    override fun getView(context: Context): View? {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getView", context))
        return null
    }

    override fun getContentDescription(): String? {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("getContentDescription"))
        // Replaces the interface default of an empty string with null.
        return null
    }

    override fun setUserCardStyle(style: UserCardStyle) {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("setUserCardStyle", style))
        userCardStyle = style
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("onCreate"))
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_DefaultUserCardBottomExtInfo", arrayOf("onDestroy"))
        // A subclass that overrides onDestroy without calling super skips this clear.
        userCardCallback = null
    }
}
