/*
 * Offers a kick action on a user card. A click builds three duration choices and hands them to the
 * showDialogCallback given to the constructor. Choosing one asks ChannelInfoProvider to kick the
 * user for that time, stamps the request with a time-based kickTag and keeps the chosen label in
 * reason. onKickResult matches incoming VersionComparer events against that tag before it toasts,
 * sends a statistics event and calls callback.onCall. Results arrive only between onCreate, which
 * binds through an EventBinder, and onDestroy, which unbinds it.
 */
package com.yy.dreamer.usercard.bottomitem

import channelargs.RequestOPResInChannelEventArgs as VersionComparer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.usercard.entity.UserCardItem as UserCardBottomItem
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem
import com.yy.peiwan.util.ResUtil
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import java.util.ArrayList

class UserCardKickItem(uid: Long, callback: UserCardCallback?, showDialogCallback: (dialogList: ArrayList<DialogMenuItem>) -> Unit) : UserCardBottomItem(uid, callback), EventCompat {

    private val showDialogCallback: (dialogList: ArrayList<DialogMenuItem>) -> Unit
    /**
     * Label of the last chosen duration, set by kick and appended to the success toast.
     */
    private var reason: String? = null
    /**
     * Millisecond timestamp of the latest kick request, sent as the request context. Each new kick
     * overwrites it, so only the newest request's result can match in onKickResult.
     */
    private var kickTag: String? = null
    private var eventBinder: EventBinder? = null

    init {
        this.showDialogCallback = showDialogCallback
    }

    /**
     * Joins the three parts and colours only the middle one. For example, a 3-char blockStr and a
     * 3-char bold give a span over indices 3 to 6. The span is exclusive at both ends, so text
     * inserted at either edge does not take the colour.
     */
    private fun buildDialogText(blockStr: String, bold: String, resetStr: String) : SpannableString {
        val buffer = StringBuffer().append(blockStr).append(bold).append(resetStr)
        val dialogText = SpannableString(buffer.toString())
        if (!TextUtils.isEmpty(dialogText)) {
            dialogText.setSpan(ForegroundColorSpan(ResUtil.getColor(R.color.color_FAC200)), blockStr.length, blockStr.length + bold.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return dialogText
    }

    /**
     * reason and kickTag must be set before the request goes out, because onKickResult compares
     * the result's context with kickTag.
     */
    private fun kick(time: Int, tips: String) {
        reason = tips
        kickTag = System.currentTimeMillis().toString()
        ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).kickOffWithTime(uid, time, kickTag)
    }

    /**
     * Items are added in ascending duration order: 3600, 86400 and 259200, passed as time
     * alongside the labels. This method only builds the list and hands it to the given function.
     */
    private fun showDialog(showDialog: (dialogList: ArrayList<DialogMenuItem>) -> Unit) {
        val dialogList = ArrayList<DialogMenuItem>()
        val firstItem = DialogMenuItem(null) {
            kick(3600, "1小时")
        }
        firstItem.text = buildDialogText("踢出且", "1小时", "不许进入")
        val secondItem = DialogMenuItem(null) {
            kick(86400, "24小时")
        }
        secondItem.text = buildDialogText("踢出且", "24小时", "不许进入")
        val thirdItem = DialogMenuItem(null) {
            kick(259200, "3日")
        }
        thirdItem.text = buildDialogText("踢出且", "3日", "不许进入")
        dialogList.add(firstItem)
        dialogList.add(secondItem)
        dialogList.add(thirdItem)
        showDialog.invoke(dialogList)
    }

    fun getShowDialogCallback(): (dialogList: ArrayList<DialogMenuItem>) -> Unit {
        return showDialogCallback
    }

    @BusEvent(scheduler = 2)
    fun onKickResult(args: VersionComparer) {
        // All three checks must pass. An event with a null context, another tag or a non-zero
        // resCode is dropped with no toast and no onCall.
        if (args.context != null && args.context == kickTag && args.resCode == 0) {
            if (reason != null) {
                callback?.toast("已将该用户踢出并封禁" + reason)
                ChannelStatistics.sendEvent("10707", "0003", ChannelStatistics.commonParams())
            } else {
                callback?.toast("踢出失败")
            }
            // Runs after either toast, for every matched successful result.
            callback?.onCall()
        }
    }

    override fun autoClose(): Boolean {
        return false
    }

    override fun getText(): String? {
        return "踢出"
    }

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                showDialog(showDialogCallback);
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        onEventBind();
    }

    override fun onDestroy() {
        super.onDestroy()
        onEventUnBind();
    }

    /**
     * The binder is created once and reused, so a repeated onCreate binds the same instance again.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ContributorTeamsChangedEvent()
        }
        eventBinder?.bindEvent(this);
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent();
    }
}
