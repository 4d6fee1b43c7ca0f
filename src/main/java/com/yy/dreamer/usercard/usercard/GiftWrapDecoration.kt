/*
 * Sets up the user card's layout for the gift-wrap variant and does nothing when destroyed. It
 * fixes the top strip's height and makes the root span the full width at its natural height. It
 * ignores the container and the user model it is given.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

class GiftWrapDecoration : UserCardComponent {
    private val logTag = "GiftWrapDecoration"
    override fun initView(root: View, viewSet: UserCardContainer, userModel: UserModel) {
        Logger.info(logTag, "handle")
        // The top strip gets a fixed 45dp height with a weight of 0, so a LinearLayout parent does
        // not stretch it. If the view is missing, this step is skipped.
        root.findViewById<View>(R.id.channel_user_card_top)?.apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                KtExtentionsUtil.dp2px(45).toInt(),0f)
        }

        // If the root has no layout params yet, new ones are created. Either way the width ends up
        // MATCH_PARENT and the height WRAP_CONTENT.
        root.layoutParams = (root.layoutParams?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            if (height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onDestory() {

    }
}
