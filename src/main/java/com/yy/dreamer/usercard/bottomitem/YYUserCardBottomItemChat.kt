/*
 * A deprecated private-chat bottom button. On click it opens chat directly if the user is logged
 * in, and otherwise passes openChat to the login check to run after login. openChat always reports
 * a statistic first, then posts ChatClickEvent only if the held Activity passes the validity
 * check. getView keeps the status icon and text views in fields, hides the icon and applies the
 * same room-mode restyle as the other items. onDestroy clears the Activity reference, so
 * openChat's check then receives null.
 */
package com.yy.dreamer.usercard.bottomitem

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.lantaren.mode.RoomModeKind
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * 用户卡片私聊按钮
 *
 * @param uid 所属的UID
 * @param context 当前页面的Activity
 */
@Deprecated("UserCardBottomItemAddFriendOrChat 代替")
class YYUserCardBottomItemChat(context: Activity?, uid: Long) : UserCardItem(uid, null) {

    /**
     * Mutable so that onDestroy can drop it; it is read only by openChat's validity check.
     */
    var context: Activity? = context
    /**
     * Filled in by getView and null until the view is built.
     */
    private var chatStatusIcon: ImageView? = null
    private var chatStatusText: TextView? = null

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                Logger.i("YY聊天按钮", "#ucard# click UserCardBottomItemChat")
                if (LoginHelper.isLoggedIn()) {
                    // 如果本地登录,则直接打开
                    openChat()
                } else {
                    // 未登录则拉登录页面
                    LoginChecker.checkLogin(
                        { openChat() },
                        "10202_0021"
                    )
                }
            }
        }
    }

    // 上报统计并打开私聊页面
    private fun openChat() {
        // cntn_type is "2" in room-mode-on style and "1" otherwise. It is sent before the validity
        // check, so it is reported even when no event follows.
        ServiceLocator.getService(StatisticReporter::class.java).sendEventStatistic(
            "10202",
            "0021",
            mapOf(
                Pair(
                    "cntn_type",
                    if (style == RoomModeKind.RoomModeOn) "2" else "1"
                )
            )
        )
        if (ActivityUtil.isActivityValid(context)) {
            Logger.i("YY聊天按钮", "#ucard# to UserCardBottomItemChat")
            EventBus.getDefault().post(ChatClickEvent(uid))
        } else {
            Logger.i("YY聊天按钮", "context is not valid")
        }
    }

    override fun getItemType() = UserCardBottomExtInfoType.CUSTOM.ordinal

    // 自定义View
    override fun getView(context: Context): View? {

        val view = LayoutInflater.from(context).inflate(
            R.layout.btn_usercard_chat,
            null,
            false
        )
        chatStatusIcon = view.findViewById<ImageView>(R.id.iv_chat_status)
        // 默认不显示该图标
        chatStatusIcon?.visibility = View.GONE
        chatStatusText = view.findViewById<TextView>(R.id.tv_chat_status)

        if (style == RoomModeKind.RoomModeOn) {
            view.background = createBackground()
            chatStatusText?.setTextColor(ContextCompat.getColor(context, R.color.color_white_80))
            setViewSize(
                chatStatusText,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                KtExtentionsUtil.dpToPx(32).toInt()
            )
            chatStatusText?.setGravity(Gravity.CENTER)
            chatStatusText?.textSize = 12f
        }
        chatStatusText?.text = "聊天"

        return view
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the Activity so the card item does not keep it after destruction.
        context = null
    }
}
