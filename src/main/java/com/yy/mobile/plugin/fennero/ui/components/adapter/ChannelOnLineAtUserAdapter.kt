/*
 * Shows a list of room members that a user can pick to mention, drawing each row's avatar, name,
 * manager badge, role icon, medals and an optional pick indicator. BaseQuickAdapter calls convert
 * for each row, which runs the set* helpers in turn. The helpers read the room, seat and channel
 * services directly. Picks are kept as uids in pickedUids, so a pick stays with the user rather
 * than the row position. togglePick changes that set and refreshes one row, and pickUser reads it
 * back against the current data.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.view.View
import android.widget.ImageView
import app.ixridor.GalraTraApi
import app.seat.RoomSeatManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.dreamer.medalconfig.bean.SceneIdType
import com.yy.mobile.dreamer.medalconfig.ui.MedalConfigParams
import com.yy.mobile.dreamer.medalconfig.view.MedalView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.plugin.fennero.ui.components.channelchat.bean.AtUser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.visibleIf
import com.yy.peiwan.util.TimeUtils
import mentionuser.MentionUser2
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator

class ChannelOnLineAtUserAdapter : BaseQuickAdapter<MentionUser2, BaseViewHolder>(R.layout.channel_online_at_item) {

    private val TAG = "ChannelOnLineAtUserAdapter"

    /**
     * Changing the mode rebinds every row so setPick can show or hide all indicators at once;
     * pickedUids is not cleared, so earlier picks reappear when the mode is turned back on.
     */
    var multiPick = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    val maxPickSize = 9


    /**
     * Uids already sent to queryUserStruct by setRole; the list is never cleared, so each uid is
     * queried at most once for the life of this adapter.
     */
    private var queriedUids = mutableListOf<Long>()

    /**
     * Icons for the pick indicator
     */
    private val unpickIconUrl =
        "http://icons.example/unpick.png"
    private val pickIconUrl = "http://icons.example/pick.png"

    private val pickIconUrlAlt = "http://icons.example/pick_alt.png"

    private val pickedUids = mutableListOf<Long>()

    val pickSize
        get() = pickedUids.size

    /**
     * Keeps the order of data, not the order of picking, and leaves out picked uids that are no
     * longer in data.
     */
    val pickUser: List<AtUser>
        get() = data.filter { pickedUids.contains(it.uid) }.map {
            AtUser(it.uid ?: 0, it.nick ?: "")
        }

    /**
     * 是否走新管理体系
     */
    private fun isNewManagerSystem(): Boolean {
        // Each check looks up ITemplateManager again; `||` stops at the first room type that
        // matches.
        val isLantaRen = ServiceLocator.get(ITemplateManager::class.java)?.isZensaTra() == true ||
                ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom() == true ||
                ServiceLocator.get(ITemplateManager::class.java)?.isMiniGameRoom() == true
        return isLantaRen && DartsApi.getDartsNullable(GalraTraApi::class.java)?.isLantaRenNewManagerSystem() == true
    }

    private fun pickIcon(pick: Boolean) =
        if (pick) {
            if (PlatformUtil.isTest()) {
                pickIconUrlAlt
            } else {
                pickIconUrl
            }
        } else {
            unpickIconUrl
        }


    private fun setLogo(holder: BaseViewHolder, url: String) {
        val logoView = holder.getView<ImageView>(R.id.circle_logo)
        Glide.with(logoView)
            .load(url)
            .apply(
                RequestOptions().circleCrop()
                    .placeholder(R.drawable.icon_default_avatar)
                    .error(R.drawable.icon_default_avatar)
            )
            .into(logoView)
    }


    private fun setManager(holder: BaseViewHolder, uid: Long) {
        val iconView = holder.getView<ImageView>(R.id.iv_skill_room_role)

        // A missing RoomSeatManager gives 0, which hides the badge.
        val managerType = DartsApi.getDartsNullable(RoomSeatManager::class.java)?.getUserManagerType(uid) ?: 0

        // Type 1 shows the manager drawable; any other positive type, such as 2, shows the other
        // drawable.
        if (isNewManagerSystem() && managerType > 0) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(
                if (managerType == 1) R.drawable.chapi_icon_skill_room_manager else R.drawable.chapi_icon_skill_room_ow
            )
        } else {
            iconView.visibility = View.GONE
        }
    }

    private fun setMedal(holder: BaseViewHolder, item: MentionUser2) {
        Logger.info(TAG, "setMedal ${item.uid} - ${item.userMedal?.size}")
        val medalView = holder.getView<MedalView>(R.id.medal_view)
        MedalView.bind(
            medalView,
            SceneIdType.RoomOnLineList,
            item.userMedal ?: emptyList(),
            MedalConfigParams(
                GameCenterDispatcher.getReceiverCache().roomInfo,
                GameCenterDispatcher.getReceiverCache().layoutConfig?.gameType,
                GameCenterDispatcher.getReceiverCache().layoutConfig?.roomOpType
            ),
            item.uid ?: 0
        )
    }

    private fun setName(holder: BaseViewHolder, nick: String) {
        holder.setText(R.id.tv_name, nick)
    }

    private fun setPick(holder: BaseViewHolder, uid: Long) {
        val pickView = holder.getView<View>(R.id.pick_iv)
        pickView.visibleIf(multiPick) ?: run {
            pickView.visibility = View.GONE
        }

        // When multiPick is false no indicator image is loaded, so hidden rows cost no Glide
        // request.
        if (multiPick) {
            Glide.with(holder.getView<View>(R.id.pick_iv))
                .load(pickIcon(pickedUids.contains(uid)))
                .into(holder.getView<ImageView>(R.id.pick_iv));
        }
    }

    private fun setRole(holder: BaseViewHolder, uid: Long) {
        val roleView = holder.getView<ImageView>(R.id.role_iv)
        val channelUserInfo = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentCacheChannelUserInfo(uid)
        val channelInfo = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()
        val roleId = ChannelRoleUtils.getUserRole(channelUserInfo)
        val userGender = ChannelRoleUtils.getGender(channelUserInfo)
        val channelLevel = ChannelRoleUtils.getChannelLevel(channelInfo)
        // Only role ids of 200 or more get an icon; for example, 150 hides the view without
        // calling RoomRoleApi.
        if (roleId >= 200) {
            val defaultRes = ServiceLocator.get(RoomRoleApi::class.java)?.getIcon(roleId, userGender, channelLevel) ?: 0
            // A missing RoomRoleApi or an unknown role gives 0 and falls through to hiding the
            // icon.
            if (defaultRes > 0) {
                roleView.visibility = View.VISIBLE
                roleView.setImageResource(defaultRes)
            } else {
                roleView.visibility = View.GONE
                // With no cached user info the icon stays hidden, and the user's data is requested
                // once so a later bind can find it in the cache.
                if (channelUserInfo == null && !queriedUids.contains(uid)) {
                    queriedUids.add(uid)
                    ServiceLocator.get(ChannelInfoProvider::class.java)?.queryUserStruct(
                        ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0,
                        arrayListOf(uid).toLongArray(), TimeUtils.defaultCallback()
                    )
                }
            }
        } else {
            roleView.visibility = View.GONE
        }
    }

    /**
     * A null uid is passed on as 0 to every helper, and a null nick or avatar as an empty string.
     */
    override fun convert(holder: BaseViewHolder, item: MentionUser2) {
        setName(holder, item.nick ?: "")
        setLogo(holder, item.avatar ?: "")
        setManager(holder, item.uid ?: 0)
        setRole(holder, item.uid ?: 0)
        setMedal(holder, item)
        setPick(holder, item.uid ?: 0)
    }

    /**
     * Does nothing if the row's uid is null. Picking a new uid when 9 are already picked returns
     * early and leaves the row unchanged; unpicking always works, so dropping to 8 allows one more
     * pick.
     */
    fun togglePick(index: Int) {
        getItem(index).uid?.let {
            val i = pickedUids.indexOf(it)
            if (i >= 0) {
                pickedUids.removeAt(i)
            } else {
                if (pickedUids.size == maxPickSize) {
                    return
                }
                pickedUids.add(it)
            }
            // Only this row is rebound, which reloads its indicator through setPick.
            notifyItemChanged(index)
        }
    }
}
