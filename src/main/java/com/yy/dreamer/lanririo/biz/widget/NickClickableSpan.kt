/*
 * A text span that draws a nickname in its stored color with no underline. When it is tapped, it
 * opens the channel user card for the stored uid through CoreApiManager, if an activity can be
 * found from the view's context.
 */
package com.yy.dreamer.lanririo.biz.widget

import helper.ActivityHelper

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.parseColor

class NickClickableSpan : ClickableSpan {

    internal var uid: Long = 0

    internal var color = 0xffffe187.toInt()

    constructor(userid: Long) {
        this.uid = userid
    }

    constructor(userid: Long, color: Int) {
        this.uid = userid
        this.color = color
    }

    constructor(userid: Long, color: String) {
        this.uid = userid
        this.color = parseColor(color)
    }

    override fun onClick(v: View) {
        // Uids of zero or below, including the default of 0, are ignored, so no card is shown for
        // them.
        if (uid > 0) {
            val activity = ActivityHelper.findActivity(v.context)
            activity?.let {
                val cardApi =
                    CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                cardApi.show(it, it.supportFragmentManager, uid)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
