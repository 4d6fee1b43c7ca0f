/*
 * Marks a nickname in text: tapping it opens the channel user card for the stored uid, and the
 * name is drawn in the span's color with no underline. Each of the three constructors sets the
 * uid; two also set the color, either as an int or as a string parsed by ColorUtil, and otherwise
 * the default below applies. onClick checks the uid and the context before it calls the card API.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import helper.ActivityHelper
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.utils.UserUtil
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ColorUtil

class NickClickableSpan : ClickableSpan {

    internal var uid: Long = 0
    internal var color = 0xFFFFE187.toInt()

    constructor(userid: Long) {
        this.uid = userid
    }

    constructor(userid: Long, color: Int) {
        this.uid = userid
        this.color = color
    }

    constructor(userid: Long, color: String) {
        this.uid = userid
        this.color = ColorUtil.parseColor(color)
    }

    override fun onClick(v: View) {
        LogInjectManager.info("Inject_NickClickableSpan", arrayOf("onClick", v))
        // A non-positive uid, including the default 0, names no user, so the tap is ignored.
        if (uid <= 0) {
            return
        }
        // No card is opened for the signed-in user's own nickname.
        if (UserUtil.isSelf(uid)) {
            return
        }
        // The card needs a FragmentActivity and its fragment manager; if the view's context does
        // not resolve to one, the tap does nothing.
        val activity = ActivityHelper.ActivityResolver.findFragmentActivity(v.context)
        if (activity != null) {
            CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(activity, activity.supportFragmentManager, uid)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        LogInjectManager.info("Inject_NickClickableSpan", arrayOf("updateDrawState", ds))
        // super applies the default link color and underline, so both are overridden after it to
        // take effect.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
