/*
 * A chat-only user-card button, marked deprecated in favour of the add-friend-or-chat button.
 * getView always labels it "聊天" and hides the status icon. The click listener calls openChat
 * directly when the user is logged in, or through LoginChecker.checkLogin otherwise. openChat
 * opens the chat dialog only while the held Activity is still valid, and onDestroy clears that
 * reference.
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
import chat.ChatService
import ServiceLocator2.ServiceLocator
import app.lantaren.mode.RoomModeKind
import statistic.StatisticReporter
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

/**
 * 聊天按钮
 */
@Deprecated("UserCardBottomItemAddFriendOrChat 代替")
class UserCardBottomItemChat(var context: Activity?, uid: Long) : UserCardItem(uid, null) {

    private var statusIcon: ImageView? = null
    private var statusText: TextView? = null

    /**
     * Reports the event before the validity check, so it is sent even when no dialog opens.
     */
    private fun openChat(){
        val statisticService = ServiceLocator.get(StatisticReporter::class.java)
        // Example: "2" in RoomModeOn and "1" for any other style. Unlike the add-friend button, no
        // common params are added to the map.
        val src = if (this.style == RoomModeKind.RoomModeOn) "2" else "1"
        statisticService.sendEventStatistic("10202","0021", mapOf("cntn_type" to src))

        // After onDestroy the context is null, so a late click only logs.
        if (ActivityUtil.isValid(context)) {
            Logger.debug("聊天按钮", "#ucard# to UserCardBottomItemChat")
            ServiceLocator.get(ChatService::class.java)
                .toPersonalChatHaltDialog(uid, 0L, "", 4)
        } else {
            Logger.debug("聊天按钮", "context is not valid")
        }
    }
    override fun getClickListener(): UserCardClickListener {
        return object : UserCardClickListener {
            override fun onClick() {
                Logger.debug("聊天按钮", "#ucard# click UserCardBottomItemChat")
                // A logged-in user skips the login flow and opens chat immediately.
                if (LoginHelper.isLoggedIn()) {
                    openChat()
                } else {
                    LoginChecker.checkLogin({
                        openChat()
                    }, "10202_0021")
                }
            }
        }
    }

    override fun getItemType() = UserCardBottomExtInfoType.CUSTOM.ordinal

    override fun getView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.btn_usercard_chat, null, false)
        statusIcon = view.findViewById(R.id.iv_chat_status)
        // Hidden in every style, whereas the add-friend button hides it only in room mode.
        statusIcon?.visibility= View.GONE
        statusText = view.findViewById(R.id.tv_chat_status)

        if (style == RoomModeKind.RoomModeOn) {
            view.background = createBackground()
            statusText?.setTextColor(ContextCompat.getColor(context, R.color.color_white_80))
            setViewSize(statusText, ViewGroup.LayoutParams.WRAP_CONTENT, KtExtentionsUtil.instance.dpToPx(32).toInt())
            statusText?.gravity = Gravity.CENTER
            statusText?.textSize = 12f
        }
        statusText?.text = "聊天"
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the Activity reference so the destroyed card does not keep it.
        context = null
    }
}
