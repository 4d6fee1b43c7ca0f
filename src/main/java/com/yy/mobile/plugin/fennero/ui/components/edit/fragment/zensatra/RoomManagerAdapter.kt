package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomManageUser
import com.yy.peiwan.util.ViewExtensions.loadedAvatar

/**
 * The skill room detail's row of room managers: one avatar each (the default one while loading or
 * when the manager has none).
 */
class RoomManagerAdapter(layoutResId: Int) : BaseQuickAdapter<RoomManageUser, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: RoomManageUser) {
        holder.getView<ImageView>(R.id.iv_avatar).loadedAvatar(item.avatar, defaultImage = R.drawable.dt_default_user_empty)
    }
}
