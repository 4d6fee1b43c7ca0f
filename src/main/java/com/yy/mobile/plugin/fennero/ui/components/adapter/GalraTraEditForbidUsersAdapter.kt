/*
 * Binds forbidden-user entries to rows showing an avatar, a nick, a gender icon and a subtitle
 * chosen by forbidType. Taps are forwarded to an OnForbidUserClickListener set by the caller. The
 * click handlers are reattached on every bind, so they use the info of the item currently bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.ForbidUserInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader

class GalraTraEditForbidUsersAdapter :
    BaseQuickAdapter<ForbidUserInfo, BaseViewHolder>(R.layout.item_room_edit_forbid_users) {

    private var onItemOperatorClickListener: OnForbidUserClickListener? = null

    override fun convert(helper: BaseViewHolder, info: ForbidUserInfo) {
        Logger.debug("GalraTraEditForbidUsersAdapter", "info =$info")
        ImageManager.instance().loadImage(info.avatar, helper.getView(R.id.civ_avatar), R.drawable.bg_defalt_photo)
        helper.setText(R.id.tv_name, EmojiReader.convertString(info.nick, 7))

        helper.setImageResource(
            R.id.channel_user_sex_iv,
            if (info.gender == 1)
                R.drawable.icon_channel_male
            else
                R.drawable.icon_channel_female)

        // Only forbidType 1, 2 and 3 set the subtitle; any other value sets no text here.
        when (info.forbidType) {
            1 -> {
                helper.setText(R.id.tv_subTitle, R.string.forbid_type_description1)
            }
            2 -> {
                helper.setText(R.id.tv_subTitle, R.string.forbid_type_description2)
            }
            3 -> {
                helper.setText(R.id.tv_subTitle, R.string.forbid_type_description3)
            }
        }

        // Forwards the operator tap with the info captured at bind; no adapter position is read.
        helper.getView<TextView>(R.id.tv_operator).setOnClickListener {
            onItemOperatorClickListener?.onOperatorClick(info)
        }
        helper.itemView.setOnClickListener {
            // -1 is RecyclerView.NO_POSITION, which appears when the holder is no longer bound to
            // an item, so row taps in that state are dropped.
            if (helper.adapterPosition != -1) {
                onItemOperatorClickListener?.onClick(info)
            }
        }
    }

    fun getOnItemOperatorClickListener(): OnForbidUserClickListener? {
        return onItemOperatorClickListener
    }

    fun setOnItemOperatorClickListener(onItemOperatorClickListener: OnForbidUserClickListener?) {
        this.onItemOperatorClickListener = onItemOperatorClickListener
    }

    /**
     * Both callbacks receive the ForbidUserInfo captured when the row was bound, not an item
     * looked up by position.
     */
    interface OnForbidUserClickListener {
        fun onOperatorClick(forbidUserInfo: ForbidUserInfo)
        fun onClick(forbidUserInfo: ForbidUserInfo)
    }
}
