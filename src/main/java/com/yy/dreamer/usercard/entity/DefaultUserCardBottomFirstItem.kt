/*
 * Bottom-row action item built from one UserCardBottomItem, which supplies the layout resource,
 * text, colors, click listener and auto-close flag. getItemType compares that layout with the
 * default action text layout. getView inflates the layout as a TextView and applies the text and
 * any color resources. Clicks go through a wrapper that forwards to the item's own listener.
 */
package com.yy.dreamer.usercard.entity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R

/**
 * 默认情况下，用户卡片“动作”菜单选项。
 */
class DefaultUserCardBottomFirstItem(data: UserCardBottomItem, uid: Long, callback: UserCardCallback?) : DefaultUserCardBottomExtInfo(uid, callback) {
    // Backing value, read directly inside this class without going through the data getter
    private val itemData: UserCardBottomItem = data

    val data: UserCardBottomItem
        get() {
            LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem", arrayOf("getData"))
            return itemData
        }

    override fun getItemType(): Int {
        LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem", arrayOf("getItemType"))
        // For example, a layoutRes equal to R.layout.layout_user_card_action_text gives
        // DEFAULT.ordinal, and any other layout gives CUSTOM.ordinal.
        return if (itemData.layoutRes == R.layout.layout_user_card_action_text) UserCardBottomExtInfoType.DEFAULT.ordinal else UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getClickListener(): ClickListener? {
        LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem", arrayOf("getClickListener"))
        // A new wrapper is made on each call; it reads data.clickListener only when clicked, so a
        // null listener makes the click do nothing.
        return object : ClickListener {
            override fun onClick() {
                LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem\$getClickListener\$1", arrayOf("onClick"))
                data.clickListener?.onClick()
            }
        }
    }

    override fun autoClose(): Boolean {
        LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem", arrayOf("autoClose"))
        return itemData.autoClose
    }

    override fun getView(context: Context): View {
        LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem", arrayOf("getView", context))
        // The root view of layoutRes must be a TextView or this cast throws.
        val view = LayoutInflater.from(context).inflate(itemData.layoutRes, null, false) as TextView
        val text: String? = itemData.text
        view.text = text
        val textColor = itemData.textColor
        // textColor is read as a color resource id; 0 or below keeps the layout's own text color.
        if (textColor > 0) {
            view.setTextColor(context.resources.getColor(textColor))
        }
        val backgroundColor = itemData.backgroundColor
        // backgroundColor is a color resource id too. 0 or below keeps the layout's own background.
        if (backgroundColor > 0) {
            view.setBackgroundColor(context.resources.getColor(backgroundColor))
        }
        return view
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem", arrayOf("onCreate"))
    }

    override fun onDestroy() {
        // Does not call super, so the callback kept by DefaultUserCardBottomExtInfo is not cleared
        // here.
        LogInjectManager.info("Inject_DefaultUserCardBottomFirstItem", arrayOf("onDestroy"))
    }
}
