/*
 * A bottom-bar item on a user card that starts a private chat with the card's user. A click passes
 * a login check and then posts TargetStyle with the uid and the card's style on the event bus for
 * another part of the app to handle. getView builds the button, restyles it in black-card mode and
 * sets the same label in both modes.
 */
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.channel.admin.TargetStyle
import app.lantaren.mode.RoomModeKind
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.KtExtentionsUtil

class UserCardBottomItemPrivateChat(uid: Long) :
    UserCardItem(uid, null) {

    override fun getItemType(): Int {
        return UserCardBottomExtInfoType.CUSTOM.ordinal
    }

    override fun getClickListener(): UserCardClickListener? {
        return object :UserCardClickListener{
            override fun onClick() {
                // There is no debounce, so each tap that passes the login check posts one event
                // carrying the current style.
                LoginChecker.checkLogin({ EventBus.get().post(TargetStyle(uid, style)) },"10705_0002")
            }
        }
    }

    /**
     * No views are kept in fields. The label text is set after the style branch, so both modes
     * show the same text. Black mode hides the icon and makes the label white_80, 32 dp tall,
     * centred and 12 sp.
     */
    override fun getView(context: Context): View? {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.btn_usercard_chat, null, false)
        val tvChatStatus: TextView? = itemView.findViewById(R.id.tv_chat_status)
        if (style == RoomModeKind.RoomModeOn) {
            itemView.setBackground(createBackground())
            val ivChatStatus: ImageView? = itemView.findViewById(R.id.iv_chat_status)
            ivChatStatus?.visibility = View.GONE
            tvChatStatus?.setTextColor(ContextCompat.getColor(context, R.color.color_white_80))
            setViewSize(
                tvChatStatus,
                LayoutParams.WRAP_CONTENT,
                KtExtentionsUtil.dp(32).toInt()
            )
            tvChatStatus?.gravity = Gravity.CENTER
            tvChatStatus?.textSize = 12f
        }
        tvChatStatus?.text = "私聊"
        return itemView
    }
}
