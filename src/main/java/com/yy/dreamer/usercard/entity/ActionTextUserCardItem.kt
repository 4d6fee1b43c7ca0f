/*
 * Wraps a UserCardAction as a bottom card item; the action supplies the text, layout, background,
 * text color, close behavior and click handling.
 */
package com.yy.dreamer.usercard.entity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R

/**
 * description  : 文本类型卡片item
 */
class ActionTextUserCardItem(
        val data: UserCardAction,
        uid: Long,
        callback: UserCardCallback?
) : UserCardItem(uid, callback) {

    override fun onCreate() {
    }

    override fun onDestroy() {

    }

    /**
     * A disabled action leaves the card open after a click.
     */
    override fun autoClose(): Boolean {
        return data.enabled
    }

    /**
     * A listener is always returned, even when data.clickListener is null; in that case the click
     * does nothing.
     */
    override fun getClickListener(): UserCardClickListener? {

        return object : UserCardClickListener {
            override fun onClick() {
                data.clickListener?.onClick()
            }
        }
    }

    override fun getItemType(): Int {
        // Only the standard action-text layout takes the DEFAULT type. Any other layout is sent to
        // the CUSTOM provider, which puts getView's result into its own row.
        return if (data.layoutRes == R.layout.layout_user_card_action_text) {
            UserCardBottomExtInfoType.DEFAULT.ordinal
        } else {
            UserCardBottomExtInfoType.CUSTOM.ordinal
        }
    }

    override fun getView(context: Context): View {
        // The root of the inflated layout must be a TextView, or the cast below throws.
        val view = LayoutInflater.from(context).inflate(data.layoutRes, null, false)
        (view as TextView).apply {
            text = data.text
            // A value of 0 or below keeps the background or color set in the layout.
            if (data.iconRes > 0) {
                setBackgroundResource(data.iconRes)
            }
            if (data.textColor > 0) {
                setTextColor(context.resources.getColor(data.textColor))
            }
        }
        return view
    }

}
