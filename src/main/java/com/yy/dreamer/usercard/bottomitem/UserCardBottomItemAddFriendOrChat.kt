/*
 * Builds the user-card bottom button that either opens a private chat or sends a friend request,
 * depending on friendship and the showStrangerUserPageChat config flag. getView inflates the
 * chat-button layout, restyles it for RoomModeOn, and picks the label. The click listener waits
 * for login, launches the Im plugin, reports event 10202/0021, and then picks a branch. Friends,
 * and strangers when the flag is on, get the personal chat dialog. Other strangers get a second
 * event and an add-friend request. Friendship and config are read again at click time, so the
 * label set in getView can disagree with the branch taken if that state changed in between.
 */
package com.yy.dreamer.usercard.bottomitem

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import chat.ChatService
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import friend.FriendService
import app.lantaren.mode.RoomModeKind
import statistic.StatisticReporter
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.PluginLauncher
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.KtExtentionsUtil
import com.garvato.core.ComponentProvider

/**
 * 加好友按钮
 */
class UserCardBottomItemAddFriendOrChat(uid: Long) : UserCardItem(uid, null) {

    /**
     * Hold the views from the most recent getView call; the icon is only touched in room mode.
     */
    private var statusIcon: ImageView? = null
    private var statusText: TextView? = null
    private val tag = "UserCardBottomItemAddFriend"

    init {
        channelRequired = false
    }

    /**
     * Returns false when FriendService cannot be resolved, so a missing service makes the user
     * count as a stranger.
     */
    fun isFriend(): Boolean {
        return ServiceLocator.get(FriendService::class.java)?.isMyFriend(uid) ?: false
    }

    override fun getClickListener(): UserCardClickListener {
        return object : UserCardClickListener {
            override fun onClick() {
                Logger.info(tag, "#ucard# click UserCardBottomItemAddFriendOrChat")

                // All of the work below runs only inside the login callback; the second argument
                // matches the 10202/0021 event reported inside.
                LoginChecker.checkLogin({
                    PluginLauncher.launch(DreamerPlugin.Im) {
                        GlobleActivityManager.getCurrentActivity()

                        val statisticService = ServiceLocator.get(StatisticReporter::class.java)
                        statisticService.sendEventStatistic(
                            "10202", "0021", mutableMapOf<String, String?>().also { m ->
                                m.putAll(WellatoReporter.FenneRoStatInstance.buildCommonParams())
                                // Example: in RoomModeOn cntn_type is "2", and in any other style
                                // it is "1". The key is written after the common params, so it
                                // replaces any cntn_type those params carry.
                                m["cntn_type"] = (if (style == RoomModeKind.RoomModeOn) 2 else 1).toString()
                            }
                        )

                        // Friends only log here and then fall through to the chat dialog at the
                        // end.
                        if (isFriend()) {
                            Logger.info(tag, "#ucard# click UserCardBottomItemAddFriendOrChat isFriend")
                        } else {
                            // 审核配置允许陌生人聊天时直接打开私聊，否则走加好友
                            val configService = ServiceLocator.get(ConfigService::class.java)
                            // A null service or config yields false, which routes strangers to
                            // add-friend.
                            val isZWAudited = configService?.getZWAuditConfig()?.showStrangerUserPageChat ?: false

                            if (!isZWAudited) {
                                ComponentProvider.get(StatisticReporter::class.java).sendEventStatistic(
                                    "60132275",
                                    "n2212",
                                    mutableMapOf<String, String?>().apply {
                                        put("src", "3")
                                    }
                                )
                                Logger.info(tag, "#ucard# click UserCardBottomItemAddFriendOrChat add to Friend")
                                ServiceLocator.get(FriendService::class.java)?.requestAddFriendStrategy(uid)
                                // Ends the plugin callback so a stranger who was just sent a
                                // friend request does not also get the chat dialog.
                                return@launch
                            }
                            Logger.info(tag, "#ucard# click UserCardBottomItemAddFriendOrChat showStrangerChat")
                        }

                        // Reached by friends and, when showStrangerUserPageChat is on, by
                        // strangers.
                        ServiceLocator.get(ChatService::class.java)
                            .toPersonalChatHaltDialog(uid, 0L, "", 4)
                    }
                }, "10202_0021")
            }
        }
    }

    override fun getItemType() = UserCardBottomExtInfoType.CUSTOM.ordinal

    override fun getView(context: Context): View {
        // Inflated without a parent, so the caller attaches the view.
        val view = LayoutInflater.from(context).inflate(R.layout.btn_usercard_chat, null, false)
        statusIcon = view.findViewById(R.id.iv_chat_status)
        statusText = view.findViewById(R.id.tv_chat_status)
        // In room mode the icon is hidden and the text becomes a centred, 12sp, 32dp-high label on
        // the base class's background.
        if (style == RoomModeKind.RoomModeOn) {
            view.background = createBackground()
            statusIcon?.visibility = View.GONE
            statusText?.setTextColor(ContextCompat.getColor(context, R.color.color_white_80))
            setViewSize(statusText, ViewGroup.LayoutParams.WRAP_CONTENT, KtExtentionsUtil.instance.dpToPx(32).toInt())
            statusText?.gravity = Gravity.CENTER
            statusText?.textSize = 12f
        }

        val configService = ServiceLocator.get(ConfigService::class.java)
        val isZWAudited = configService?.getZWAuditConfig()?.showStrangerUserPageChat ?: false
        // Only checks that FriendService resolves, so "打招呼" is not shown when friend handling is
        // unavailable.
        val isFriendService = ServiceLocator.get(FriendService::class.java) != null

        // Example: a friend gets "聊天". A non-friend with the flag on and FriendService present
        // gets "打招呼". Any other case gets "加好友", including a missing FriendService, because
        // isFriend is then false.
        statusText?.text = if (isFriend()) "聊天" else if (isZWAudited && isFriendService) "打招呼" else "加好友"
        return view
    }
}
