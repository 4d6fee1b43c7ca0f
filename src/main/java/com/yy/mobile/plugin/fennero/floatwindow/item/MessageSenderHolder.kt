/*
 * Base holder that fills in the sender avatar, nickname, room role badge, channel role icon and
 * medal row for a channel message. Subclasses may override bind, but @CallSuper requires them to
 * call this one. The avatar, name and role views are optional in the layout and are skipped when
 * absent, while medal_view must exist. Each badge helper sets its view to GONE when it has nothing
 * to show, so a recycled holder does not keep the previous message's badge.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import chatrole.ChatRoleSupport
import roomrole.RoomRoleSwitch
import medal.MedalCacheApi as MedalCacheService
import channel.ChannelService
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image
import com.yy.mobile.dreamer.medalconfig.bean.SceneIdType
import com.yy.mobile.dreamer.medalconfig.ui.MedalUiConfig
import com.yy.mobile.dreamer.medalconfig.view.MedalView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi as RoleIconProvider
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.peiwan.util.KtExtentionsUtil.loadImage

/**
 * 聊天消息的 ViewHolder 基类，显示头像、昵称、渠道身份、房间身份和勋章
 */
open class MessageSenderHolder(parent: View) : RecyclerView.ViewHolder(parent) {

    private val senderImg: ImageView? = parent.findViewById(R.id.sender_img)
    private val senderName: TextView? = parent.findViewById(R.id.sender_tv)
    private val roomRoleImg: ImageView? = parent.findViewById(R.id.room_role_img)
    private val channelRoleImg: ImageView? = parent.findViewById(R.id.channel_role_img)
    /**
     * Declared non-null, so every layout used with this holder must contain medal_view, or
     * construction fails.
     */
    private val medalView: MedalView = parent.findViewById(R.id.medal_view)

    @CallSuper
    open fun bind(message: ChannelMessage) {
        LogInjectManager.info("Inject_MessageSenderHolder", "bind", message)
        // Avatar-style image options are used only for the sender picture.
        senderImg?.loadImage(message.avatarUrl, Image.Options.avatar())
        senderName?.text = message.nickname
        bindRoomRole(message)
        bindChannelRole(message)
        bindMedalView(message)
    }

    private fun bindChannelRole(message: ChannelMessage) {
        LogInjectManager.info("Inject_MessageSenderHolder", "bindChannelRole", message)
        if (channelRoleImg == null) {
            return
        }

        // A missing ChatRoleSupport service counts as switched off and hides the icon.
        val showChannelRole = DartsApi.getDartsNullable(ChatRoleSupport::class.java)?.isSupportRoleTypeInChat() ?: false
        if (!showChannelRole) {
            channelRoleImg.visibility = View.GONE
            return
        }

        // The user is looked up in the current channel's cache by uid. The result may be null and
        // is passed as is to ChannelRoleUtils.
        val userInfo = DartsApi.getDartsNullable(ChannelService::class.java)?.getCurrentCacheChannelUserInfo(message.uid)
        val roleType = ChannelRoleUtils.getUserRole(userInfo)
        val roleLevel = ChannelRoleUtils.getGender(userInfo)
        val channelType = ChannelRoleUtils.getChannelLevel(DartsApi.getDartsNullable(ChannelService::class.java)?.currentChannelInfo)
        // 0 means there is no icon, whether the provider returned 0 or no provider was found.
        val roleResId = DartsApi.getDartsNullable(RoleIconProvider::class.java)?.getIcon(roleType, roleLevel, channelType) ?: 0
        if (roleResId != 0) {
            channelRoleImg.visibility = View.VISIBLE
            channelRoleImg.setImageResource(roleResId)
        } else {
            channelRoleImg.visibility = View.GONE
        }
    }

    private fun bindMedalView(message: ChannelMessage) {
        LogInjectManager.info("Inject_MessageSenderHolder", "bindMedalView", message)
        // The room id, game type and room type come from the receiver cache, may each be null, and
        // are used only to build MedalUiConfig.
        val sid = GameCenterDispatcher.getReceiverCache().roomInfo?.sid
        val gameType = GameCenterDispatcher.getReceiverCache().layoutConfig?.gameType
        val roomType = GameCenterDispatcher.getReceiverCache().layoutConfig?.roomOpType

        // Medals appear only when useNewMedal is exactly 1 and the medal list is non-empty. For
        // example, a null userExpandInfo makes useNewMedal null, not 1, so the view is hidden.
        if (message.userExpandInfo?.useNewMedal != 1 || message.userExpandInfo?.userMedal.isNullOrEmpty()) {
            medalView.visibility = View.GONE
            return
        }

        // Medals are shown under the ChatArriveMsg scene and tied to the sender's uid.
        medalView.show(
            SceneIdType.ChatArriveMsg,
            message.userExpandInfo?.userMedal ?: emptyList(),
            MedalUiConfig(sid, gameType, roomType),
            message.uid
        )
    }

    private fun bindRoomRole(message: ChannelMessage) {
        LogInjectManager.info("Inject_MessageSenderHolder", "bindRoomRole", message)
        if (roomRoleImg == null) {
            return
        }

        // The room role is shown only when the message carries userExpandInfo and the
        // RoomRoleSwitch feature is enabled.
        val showRoomRole = message.userExpandInfo != null && RoomRoleSwitch.Features.isEnabled()
        val roleMedal = if (showRoomRole) {
            // The medal is looked up in the cache by roomRoleMedal id. A cache miss or a missing
            // service yields null.
            DartsApi.getDartsNullable(MedalCacheService::class.java)
                ?.getActivityMedalFromCache(message.userExpandInfo?.roomRoleMedal ?: "")
        } else {
            null
        }

        // A null medal hides the badge; otherwise its Android icon URL is loaded.
        if (roleMedal != null) {
            roomRoleImg.visibility = View.VISIBLE
            roomRoleImg.loadImage(roleMedal.androidIcon)
        } else {
            roomRoleImg.visibility = View.GONE
        }
    }
}
