/*
 * A "踢出" bottom item that kicks the card's user out with a timed ban. A click builds three
 * actions, for 1 hour, 24 hours and 3 days, and hands them to showDialogCallback to display.
 * Choosing one records the duration label and a timestamp-based kickId, then asks
 * ChannelInfoProvider to kick with that duration in seconds. The result comes back as a
 * ResponseOperateArgs bus event and is matched to this item by comparing its context with kickId.
 * Event binding follows onCreate and onDestroy, so results are received only between those calls.
 */
package com.yy.dreamer.usercard.bottomitem

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import app.channel.admin.ResponseOperateArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.baseui.widget.dialog.ActionItem
import com.yy.peiwan.util.ColorUtil
import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

class UserCardBottomItemKickOut(
    uid: Long,
    callback: UserCardCallback?,
    // 展示底部踢出弹窗回调
    val showDialogCallback: (actions: ArrayList<ActionItem>) -> Unit
) : UserCardItem(uid, callback), EventCompat {

    /**
     * Set together with kickId when an action is chosen; the label is put into the success toast.
     */
    private var kickReason: String? = null
    /**
     * Millisecond timestamp string sent with the request; each new choice overwrites it, so only
     * the latest request's response is handled.
     */
    private var kickId: String? = null
    /**
     * Created on the first bind and reused on later binds.
     */
    private var mEventBinder: EventBinder? = null

    override fun getText(): String = "踢出"

    override fun autoClose(): Boolean {
        return false
    }

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                buildKickOptions(showDialogCallback)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        onEventBind()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind()
    }

    /**
     * Only the middle part is coloured: for "踢出且", "1小时", "不许进入" the span covers index 3 up to 6.
     * When all three parts are empty, no span is set.
     */
    private fun buildKickText(textFir: String, textMid: String, textLast: String): SpannableString {
        val builder = StringBuffer()
        builder.append(textFir).append(textMid).append(textLast)
        val spannableString = SpannableString(builder.toString())
        if (!TextUtils.isEmpty(spannableString)) {
            spannableString.setSpan(
                ForegroundColorSpan(ColorUtil.getColor(R.color.color_FAC200)),
                textFir.length,
                textFir.length + textMid.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    private fun kickOff(time: Int, ctx: String) {
        kickReason = ctx
        kickId = "${System.currentTimeMillis()}"
        ServiceLocator.getService(ChannelInfoProvider::class.java)
            .kickOffWithTime(uid, time, kickId)
    }

    // 弹出底部弹窗
    private fun buildKickOptions(showDialog: (actions: ArrayList<ActionItem>) -> Unit) {
        val actions = arrayListOf<ActionItem>()
        // Durations are in seconds: 60*60 = 3600, 24*60*60 = 86400, 3*24*60*60 = 259200.
        val actionOneHour = ActionItem(null) { kickOff(60 * 60, "1小时") }
        actionOneHour.setTitle(buildKickText("踢出且", "1小时", "不许进入"))
        val actionOneDay = ActionItem(null) { kickOff(24 * 60 * 60, "24小时") }
        actionOneDay.setTitle(buildKickText("踢出且", "24小时", "不许进入"))
        val actionThreeDays = ActionItem(null) { kickOff(3 * 24 * 60 * 60, "3日") }
        actionThreeDays.setTitle(buildKickText("踢出且", "3日", "不许进入"))
        actions.add(actionOneHour)
        actions.add(actionOneDay)
        actions.add(actionThreeDays)
        showDialog(actions)
    }


    @BusEvent(scheduler = 2)
    fun onKickResult(args: ResponseOperateArgs) {
        // A response with a null context, another id or a nonzero code is ignored entirely, with
        // no toast and no onCall.
        if (args.context != null && args.context == kickId && args.resCodeValue == 0) {
            if (kickReason != null) {
                callback?.toast("已将该用户踢出并封禁$kickReason")
                WellatoReporter.reportCustomEvent(
                    "10707",
                    "0003",
                    WellatoReporter.buildCommonParams()
                )
            } else {
                callback?.toast("踢出失败")
            }
            // Runs after either toast, so the caller is notified of every matching response.
            callback?.onCall()
        }
    }

    override fun onEventBind() {
        if (mEventBinder == null) {
            mEventBinder = BottomItemEventProxy()
        }
        // Binds this item each time, including when the binder is reused after an unbind.
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        // Does nothing if no bind has happened yet.
        mEventBinder?.apply {
            unBindEvent()
        }
    }
}
