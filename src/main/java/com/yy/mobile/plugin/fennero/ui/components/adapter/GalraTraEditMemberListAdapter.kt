/*
 * Binds channel member entries to rows with an avatar, a role icon, a gender icon and a nick. Taps
 * on the operator button or on the row go to an OnMemberClickListener together with the row's
 * current adapter position. The role icon comes from RoomRoleApi, using the member's own role and
 * gender plus the current channel's level.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.plugin.fennero.core.lantaren.bean.ChannelMemberList.MemberInfo
import com.yy.peiwan.util.EmojiReader

class GalraTraEditMemberListAdapter :
    BaseQuickAdapter<MemberInfo, BaseViewHolder>(R.layout.item_room_edit_member_list) {

    private var onItemOperatorClickListener: OnMemberClickListener? = null

    override fun convert(helper: BaseViewHolder, info: MemberInfo) {

        ImageManager.instance().loadImage(info.avatar, helper.getView(R.id.civ_avatar), R.drawable.bg_defalt_photo)

        // The channel level is read from ChannelInfoProvider on every bind; if the provider is
        // missing, null is passed to getChannelLevel.
        val iconLevel =
            ChannelRoleUtils.getChannelLevel(ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo())
        // A missing RoomRoleApi gives 0, which hides the icon. Visibility is set both ways because
        // holders are reused.
        val roleResId = ServiceLocator.get(RoomRoleApi::class.java)
            ?.getIcon(info.role, info.gender, iconLevel)
            ?: 0

        if (roleResId > 0) {
            helper.getView<ImageView>(R.id.iv_role).visibility = View.VISIBLE
            helper.setImageResource(R.id.iv_role, roleResId)
        } else {
            helper.getView<ImageView>(R.id.iv_role).visibility = View.GONE
        }

        // Gender 1 shows the male icon; every other value shows the female icon.
        helper.setImageResource(
            R.id.channel_user_sex_iv,
            if (info.gender == 1)
                R.drawable.icon_channel_male
            else
                R.drawable.icon_channel_female)

        helper.setText(R.id.tv_name, EmojiReader.convertString(info.nick, 7))

        // The button is made visible on each bind, and nothing in this adapter hides it.
        helper.getView<TextView>(R.id.tv_operator).visibility = View.VISIBLE

        helper.getView<TextView>(R.id.tv_operator).setOnClickListener {
            // The position is read at tap time, not at bind time, so it reflects any moves since
            // binding; -1 (NO_POSITION) drops the tap.
            val position = helper.adapterPosition
            if (position != -1) {
                onItemOperatorClickListener?.onClickOperator(info, position)
            }
        }

        helper.itemView.setOnClickListener {
            val position = helper.adapterPosition
            if (position != -1) {
                onItemOperatorClickListener?.onClick(info, position)
            }
        }
    }

    fun getOnItemOperatorClickListener(): OnMemberClickListener? {
        return onItemOperatorClickListener
    }

    fun setOnItemOperatorClickListener(onItemOperatorClickListener: OnMemberClickListener?) {
        this.onItemOperatorClickListener = onItemOperatorClickListener
    }

    /**
     * pos is the adapter position at tap time, while member is the item captured when the row was
     * bound.
     */
    interface OnMemberClickListener {
        fun onClickOperator(member: MemberInfo, pos: Int)
        fun onClick(member: MemberInfo, pos: Int)
    }
}
