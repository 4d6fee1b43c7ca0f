/*
 * Supplies the kick-out item on a user card. A click builds three menu entries for 1 hour, 24
 * hours and 3 days, and passes them to showDialogCallback, which shows the dialog. Picking an
 * entry calls kickOffWithTime with a duration and a timestamp context token. The result comes back
 * as a ChannelRequestOperateResEventArgs on the event bus. Only a response whose context matches
 * the stored token is handled: it shows a toast, reports a stat and calls callback.onCall. Results
 * are received only while bound, that is between onCreate, which binds through a
 * UserCardBottomItemEventProxy, and onDestroy, which unbinds.
 */
package com.yy.dreamer.usercard.bottomitem

import app.channel.admin.ChannelRequestOperateResEventArgs

import user.ChannelInfoProvider

import ServiceLocator2.ServiceLocator

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.usercard.entity.ClickListener
import com.yy.dreamer.usercard.entity.DefaultUserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.StatReporter
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.util.ColorUtils

class UserCardKickOffItem(
    uid: Long,
    callback: UserCardCallback?,
    val showDialogCallback: (dialogMenuItems: ArrayList<DialogMenuItem>) -> Unit
    ) : DefaultUserCardBottomExtInfo(uid, callback), EventCompat {

    override fun autoClose(): Boolean = false

    /**
     * Label of the chosen duration, shown in the success toast; set together with kickOffContext
     * in kickOffRoom.
     */
    private var reason: String? = null
    /**
     * Token of the latest request. Each new choice replaces it, so only the response to the most
     * recent kick is handled.
     */
    private var kickOffContext: String? = null
    /**
     * Created lazily in onEventBind and reused on later binds.
     */
    private var eventBinder: EventBinder? = null

    override fun getText(): String? {
        return "踢出"
    }

    override fun getClickListener() = object : ClickListener{
        override fun onClick() {
            showKickoffDialog(showDialogCallback)
        }
    }

    /**
     * Joins the three parts and colours only the keyword. For example, pre "踢出且" (3 chars) and
     * keyword "1小时" (3 chars) colour indices 3 to 6, with the end excluded.
     */
    private fun getSpannable(pre:String,keyword: String,last: String): SpannableString {
        val sb = StringBuffer()
        sb.append(pre).append(keyword).append(last)
        val msp = SpannableString(sb.toString())
        // Skips the span only when all three parts are empty.
        if (!TextUtils.isEmpty(msp)) {
            msp.setSpan(
                    ForegroundColorSpan(ColorUtils.color(R.color.color_FAC200)),
                    pre.length, pre.length + keyword.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return msp
    }

    private fun kickOffRoom(time: Int, ctx: String) {
        reason = ctx
        // The millisecond timestamp string acts as the request token matched in
        // onChannelRequestOperateRes.
        kickOffContext = System.currentTimeMillis().toString()
        ServiceLocator.get(ChannelInfoProvider::class.java).kickOffWithTime(uid, time, kickOffContext)
    }

    private fun showKickoffDialog(showDialog:  (dialogMenuItems: ArrayList<DialogMenuItem>) -> Unit) {
        var items = ArrayList<DialogMenuItem>();
        items.add(
             DialogMenuItem(null) {
                 kickOffRoom(3600, "1小时")
             }.apply {
                 setSpannable(getSpannable("踢出且","1小时","不许进入"))
            }
        )
        items.add(DialogMenuItem(null) {
                kickOffRoom(86400, "24小时")
            }.apply {
                setSpannable(getSpannable("踢出且","24小时","不许进入"))
            }
        )

        items.add(DialogMenuItem(null) {
            kickOffRoom(259200, "3日")
        }.apply {
            setSpannable(getSpannable("踢出且","3日","不许进入"))
        }
        )
        // This item only supplies the entries; the caller shows the dialog.
        showDialog(items)
    }

    @BusEvent(scheduler = 2)
    fun onChannelRequestOperateRes(args : ChannelRequestOperateResEventArgs) {
        // Ignores events that arrive before any kick, events with a null context, and events
        // carrying another token; a non-zero resCode also does nothing.
        kickOffContext?.let {cx->
            args.context?.let {
                if (it == cx) {
                    if (args.resCode == 0) {
                        if (reason != null) {
                            callback?.toast("已将该用户踢出并封禁${reason}")
                            var commonParams = StatReporter.helper.commonParams()
                            StatReporter.helper.reportEvent("10707", "0003", commonParams)
                        }else {
                            callback?.toast("踢出失败")
                        }
                        // Runs after the toast for every matched response with resCode 0.
                        callback?.onCall()
                    }
                }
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

    override fun onEventBind() {
        if(null == eventBinder){
            eventBinder = UserCardBottomItemEventProxy()
        }
        // Binds again on each onCreate, reusing the same binder.
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (eventBinder != null) {
            // The binder is not cleared, so a later onEventBind reuses the same proxy.
            eventBinder!!.unBindEvent()
        }
    }
}
