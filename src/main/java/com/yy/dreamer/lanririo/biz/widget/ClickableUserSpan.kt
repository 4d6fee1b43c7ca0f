package com.yy.dreamer.lanririo.biz.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import helper.ActivityHelper

/**
 * A mentioned user in a chat message: drawn in the given colour, and a click opens that user's
 * card. type and extra say where the mention came from.
 */
class ClickableUserSpan(
    val text: String?,
    val type: Int,
    val extra: String?,
    val uid: Long,
    private val color: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (uid <= 0) {
            return
        }
        val activity = ActivityHelper.findActivity(widget.context) as? FragmentActivity ?: return
        CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
            .show(activity, activity.supportFragmentManager, uid)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
