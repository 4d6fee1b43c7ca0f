/*
 * Binds each MemberActiveBean to a row with an avatar image, a name and two activity values shown
 * as text. Implementing LoadMoreModule gives the adapter the load-more module that the member
 * activity screen sets up and drives.
 */
package com.yy.dreamer.managertool.memberactive

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.dreamer.managertool.bean.MemberActiveBean
import com.yy.mobile.lib.dorviria.R

class MemberActiveAdapter : BaseQuickAdapter<MemberActiveBean, BaseViewHolder>(R.layout.item_pc_member_active), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MemberActiveBean) {

        val ivAvatar = holder.getViewOrNull<ImageView>(R.id.iv_member_avatar)
        val tvName = holder.getViewOrNull<TextView>(R.id.tv_name)
        val tvLastSeven = holder.getViewOrNull<TextView>(R.id.tv_last7active)
        val tvLast = holder.getViewOrNull<TextView>(R.id.tv_lastactive)

        // Loads item.avatar into the avatar view and passes the circular default avatar drawable
        // with it.
        ImageManager.getInstance().loadImage(item.avatar, ivAvatar, com.yy.mobile.lib.dorviria.R.drawable.def_avatar_icon_circular)
        tvName?.text = item.name
        // Both activity values are shown as their plain toString text, with no formatting.
        tvLastSeven?.text = item.lastSevenActive.toString()
        tvLast?.text = item.lastActive.toString()
    }
}
