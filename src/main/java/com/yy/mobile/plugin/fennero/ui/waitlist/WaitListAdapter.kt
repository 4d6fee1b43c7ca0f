/*
 * Binds waiting-list users to item rows, filling in the avatar, the nickname passed through
 * EmojiReader.subText with 10, a gender icon, an optional role icon and two action buttons. The
 * role icon id comes from RoomRoleApi, using the user's cached channel info and the current
 * channel's level. For each row, PermissionPresenter decides from the parsed uid whether each
 * button appears. Clicks call upSeatListener or removeSeatListener with that row's user; callers
 * replace both through the setters, and the defaults only log.
 */
package com.yy.mobile.plugin.fennero.ui.waitlist

import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.zensatra.entity.WaitListEntity
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.ImageLoader
import app.ixridor.GalraTraApi

class WaitListAdapter(private val presenter: PermissionPresenter): BaseQuickAdapter<WaitListEntity.User, BaseViewHolder>(R.layout.chl_item_channel_wait_list) {
    /**
     * The click handler reads this property at click time, not bind time, so replacing it also
     * affects rows that are already bound.
     */
    var upSeatListener: WaitListEntity.User.() -> Unit = {
        LogInjectManager.info("Inject_WaitListAdapter\$upSeatListener\$1", *arrayOf("invoke", this))
    }
        get() {
            LogInjectManager.info("Inject_WaitListAdapter", *arrayOf("getUpSeatListener"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_WaitListAdapter", *arrayOf("setUpSeatListener", value))
            field = value
        }

    /**
     * The same click-time lookup applies here; the default only logs.
     */
    var removeSeatListener: WaitListEntity.User.() -> Unit = {
        LogInjectManager.info("Inject_WaitListAdapter\$removeSeatListener\$1", *arrayOf("invoke", this))
    }
        get() {
            LogInjectManager.info("Inject_WaitListAdapter", *arrayOf("getRemoveSeatListener"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_WaitListAdapter", *arrayOf("setRemoveSeatListener", value))
            field = value
        }

    override fun convert(holder: BaseViewHolder, item: WaitListEntity.User) {
        LogInjectManager.info("Inject_WaitListAdapter", *arrayOf("convert", holder, item))
        // A uid that does not parse as Long becomes null, which hides both action buttons below;
        // that null is still passed to the cached channel user lookup.
        val uid = item.uid.toLongOrNull()
        ImageLoader.loadImage(
            holder.getView(R.id.channel_user_portrait_iv),
            item.getUserAvatar().also { Logger.debug("SkillWaitListAdapter", "userAvatar=$it") },
            defaultResId = R.drawable.room_user_icon
        )

        // Both icons are reset to GONE on every bind because rows are recycled; nothing below
        // makes the noble icon visible again.
        holder.getView<ImageView>(R.id.iv_channel_user_noble).setVisibility(View.GONE)
        holder.getView<ImageView>(R.id.iv_channel_user_role_type).setVisibility(View.GONE)
        val u2cpu = ServiceLocator.get(ChannelInfoProvider::class.java)
            .getCurrentCacheChannelUserInfo(uid)
        val channelInfo = ServiceLocator.get(ChannelInfoProvider::class.java)
            .getCurrentChannelInfo()
        val role =
            ChannelRoleUtils.getUserRole(u2cpu)
        val sex = ChannelRoleUtils.getGender(u2cpu)
        val level = ChannelRoleUtils.getChannelLevel(channelInfo)
        // The level comes from the current channel, not from the item, so all rows bound against
        // one channel use the same level.
        val iconRes = ServiceLocator.get(RoomRoleApi::class.java).getIcon(role, sex, level)
        // The role icon shows only when its resource id is above 0 and GalraTraApi is present
        // and supports role type in chat. Otherwise it stays gone.
        if (iconRes > 0) {
            var iconOpen: GalraTraApi? =
                DartsApi.getDartsNullable(GalraTraApi::class.java)
            if (iconOpen != null && iconOpen.isSupportRoleTypeInChat()) {
                holder.getView<ImageView>(R.id.iv_channel_user_role_type).setVisibility(View.VISIBLE)
                holder.getView<ImageView>(R.id.iv_channel_user_role_type)
                    .setImageResource(iconRes)
            } else {
                holder.getView<ImageView>(R.id.iv_channel_user_role_type).setVisibility(View.GONE)
            }
        } else {
            holder.getView<ImageView>(R.id.iv_channel_user_role_type).setVisibility(View.GONE)
        }
        holder.setText(R.id.channel_user_nick_tv, EmojiReader.subText(item.getFlavorNick(), 10))
        // Any gender value other than 1 gets the female icon.
        holder.setImageResource(
            R.id.channel_user_sex_iv,
            if (item.gender == 1) R.drawable.icon_channel_male
            else R.drawable.icon_channel_female
        )
        val upBtn = holder.getView<TextView>(R.id.btn_reply)
        val removeBtn = holder.getView<TextView>(R.id.btn_remove)
        // Both branches set visibility because recycled rows carry the previous user's state; the
        // listener is attached only when the button is shown, and a GONE button receives no
        // clicks.
        if(uid != null && presenter.canUpSeat(uid)) {
            upBtn.visibility = View.VISIBLE
            upBtn.setOnClickListener {
                LogInjectManager.info("Inject_WaitListAdapter", *arrayOf("convert\$lambda-1", this, item, it))
                upSeatListener(item)
            }
        } else {
            upBtn.visibility = View.GONE
        }
        if(uid != null && presenter.canRemoveSeat(uid)) {
            removeBtn.visibility = View.VISIBLE
            removeBtn.setOnClickListener {
                LogInjectManager.info("Inject_WaitListAdapter", *arrayOf("convert\$lambda-2", this, item, it))
                removeSeatListener(item)
            }
        } else {
            removeBtn.visibility = View.GONE
        }
    }
}
