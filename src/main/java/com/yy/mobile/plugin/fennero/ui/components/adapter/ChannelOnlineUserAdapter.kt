/*
 * Binds rows of an online-user list to views. Each OnlineUserInfo is drawn either as a labelled
 * header row or as a user row with avatar, nick, gender icon, role icon and a line of games. The
 * role icon comes from ChannelInfoProvider's cached channel user and current channel data, which
 * RoomRoleApi turns into a drawable id. When no icon results and the user is not cached, a struct
 * query is sent once for that uid. setSelectMode is read only during binding, so the highlight for
 * the logged-in user changes only when rows are bound again.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.common.util.AppContextHolder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.OnlineUserInfo
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.util.StringUtils
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.TimeUtils

class ChannelOnlineUserAdapter :
    BaseQuickAdapter<OnlineUserInfo, BaseViewHolder>(R.layout.item_channel_online_user) {
    /**
     * Read only in convert: when true, the row whose uid equals LoginHelper.getUserId() gets the
     * select background.
     */
    private var selectMode = false

    private val adminUids = mutableListOf<Long>()

    /**
     * Uids a struct query has already been sent for. Entries are added here and never removed, so
     * each uid is queried at most once per adapter instance, however often its row is rebound.
     */
    private val queriedUids = mutableListOf<Long>()

    override fun convert(helper: BaseViewHolder, info: OnlineUserInfo) {
        // Roles -200 and -100 are section header rows (managers / viewers)
        when (info.role) {
            -200 -> {
                // Both the label and the user container are set on every bind because holders are
                // reused, and a holder that last showed a user row must hide its container here.
                helper.getView<TextView>(R.id.channel_user_type_tv).visibility = View.VISIBLE
                helper.setText(
                    R.id.channel_user_type_tv,
                    AppContextHolder.getInstance().context.resources.getString(R.string.str_channel_manager))
                helper.getView<LinearLayout>(R.id.channel_item_online_container).visibility = View.GONE
            }
            -100 -> {
                helper.getView<TextView>(R.id.channel_user_type_tv).visibility = View.VISIBLE
                helper.setText(
                    R.id.channel_user_type_tv,
                    AppContextHolder.getInstance().context.resources.getString(R.string.str_channel_viewer))
                helper.getView<LinearLayout>(R.id.channel_item_online_container).visibility = View.GONE
            }
            else -> {
                // This is the reverse of the header case: a holder that last showed a header must
                // show the container again and hide the label.
                helper.getView<TextView>(R.id.channel_user_type_tv).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.channel_item_online_container).visibility = View.VISIBLE

                // Both branches set a background, so a reused holder never keeps the highlight
                // from another user's row.
                if (selectMode && info.uid == LoginHelper.getUserId()) {
                    helper.itemView.setBackgroundResource(R.drawable.bg_channel_online_user_select)
                } else {
                    helper.itemView.setBackgroundResource(R.drawable.bg_channel_online_user)
                }

                val nick = info.nick
                val mLeftParamsItem = info.getMediumAvatar()
                val userId = info.uid

                ImageManager.instance().loadImage(mLeftParamsItem, helper.getView(R.id.iv_avatar), R.drawable.bg_defalt_photo)
                // The nick goes through EmojiReader.convertString with 10, while the member list
                // adapters pass 7.
                helper.setText(R.id.nick_tv, EmojiReader.convertString(nick, 10))

                // Only gender 1 gets the male icon; 0, 2 or any other value shows the female icon.
                helper.setImageResource(
                    R.id.channel_user_sex_iv,
                    if (info.gender == 1)
                        R.drawable.icon_channel_male
                    else
                        R.drawable.icon_channel_female)

                // 用户角色
                val channelUserInfo = ServiceLocator.get(ChannelInfoProvider::class.java)
                    ?.getCurrentCacheChannelUserInfo(userId)
                val channelInfo = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()
                // Role and sex are taken from the cached channel user rather than from info, and
                // the icon level from the current channel.
                val role = ChannelRoleUtils.getUserRole(channelUserInfo)
                val sex = ChannelRoleUtils.getGender(channelUserInfo)
                val iconLevel = ChannelRoleUtils.getChannelLevel(channelInfo)

                // If RoomRoleApi is not registered, the id falls back to 0, which hides the icon
                // like any non-positive id.
                val roleResId =
                    ServiceLocator.get(RoomRoleApi::class.java)?.getIcon(role, sex, iconLevel) ?: 0
                if (roleResId > 0) {
                    helper.getView<ImageView>(R.id.channel_role_type_iv).visibility = View.VISIBLE
                    helper.setImageResource(R.id.channel_role_type_iv, roleResId)
                } else {
                    helper.getView<ImageView>(R.id.channel_role_type_iv).visibility = View.GONE

                    // A query is sent only when no icon was found and the cache has no entry for
                    // the uid. A cached user who simply has no icon is not queried.
                    if (channelUserInfo == null) {
                        if (!queriedUids.contains(info.uid)) {
                            queriedUids.add(info.uid)

                            val list = mutableListOf<Long>()
                            list.add(info.uid)

                            // The top sid falls back to 0L when the provider is missing. The
                            // single uid is sent as a one-element long array together with the
                            // current time.
                            ServiceLocator.get(ChannelInfoProvider::class.java)?.queryUserStruct(ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L, list.toLongArray(), TimeUtils.getCurrentTime())
                        }
                    }
                }

                // 游戏
                val gameBuilder = StringBuilder()
                if (!StringUtils.isEmptyList(info.gameList)) {
                    // Names are joined with "·", for example ["A", "B"] gives "A·B". Whether to
                    // add the separator depends on whether a named game was already added, so
                    // empty names add none.
                    info.gameList.forEach { item ->
                        if (!StringUtils.isEmpty(item.name)) {
                            if (gameBuilder.isNotEmpty()) {
                                gameBuilder.append("·")
                            }
                            gameBuilder.append(item.name)
                        }
                    }
                }

                // This tests the joined text, so a gameList whose names are all empty hides the
                // line just as an empty list does.
                if (StringUtils.isEmpty(gameBuilder)) {
                    helper.getView<TextView>(R.id.playing_games_tv).visibility = View.GONE
                } else {
                    helper.getView<TextView>(R.id.playing_games_tv).visibility = View.VISIBLE
                    // The joined names fill the str_playing_games format, for example with "A·B".
                    helper.setText(
                        R.id.playing_games_tv,
                        AppContextHolder.getInstance().context.getString(R.string.str_playing_games, gameBuilder))
                }
            }
        }
    }

    fun addAdminUids(uids: List<Long>) {
        adminUids.addAll(uids)
    }

    /**
     * Only the flag is stored and no notify call is made, so visible rows show the change when
     * they are next bound.
     */
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }
}
