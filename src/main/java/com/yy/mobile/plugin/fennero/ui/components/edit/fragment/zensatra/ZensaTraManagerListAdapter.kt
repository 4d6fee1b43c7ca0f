/*
 * Binds each RoomManageUser in the list to one row showing avatar, sex icon, name and a role
 * badge. The base adapter calls convert for each row it shows, and convert sets all four views
 * every time, so a reused row keeps nothing from its previous user. Owners get a red-pink badge
 * and every other user gets an orange one.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomManageUser
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.ViewUtils.loadImage
import com.yy.peiwan.util.parseColor

import java.util.ArrayList

class ZensaTraManagerListAdapter internal constructor(data: ArrayList<RoomManageUser>, layoutResId: Int) : BaseQuickAdapter<RoomManageUser, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: RoomManageUser) {
        // The default avatar drawable is shown as the placeholder for the avatar image.
        holder.getView<ImageView>(R.id.iv_headicon).loadImage(item.avatar, placeholderResId = R.drawable.icon_avatar_default)
        // Any user for whom isMale() is false gets the female icon.
        holder.getView<ImageView>(R.id.iv_sex).setImageResource(if (item.isMale()) R.drawable.icon_zensatra_male else R.drawable.icon_zensatra_female)
        holder.getView<TextView>(R.id.tv_name).text = item.name

        holder.getView<TextView>(R.id.tv_role).apply {
            if (item.isOwner()) {
                text = "房主"
                // A new drawable is built on every bind, and the 90 dp corner radius rounds the
                // badge ends.
                background = DrawableCreator.Builder()
                    .setGradientColor(
                        parseColor("#FF4768"),
                        parseColor("#FF837B")
                    ).setGradient(DrawableCreator.Gradient.Linear)
                    .setCornersRadius(KtExtentionsUtil.dp(90))
                    .setGradientAngle(180)
                    .build()
            } else {
                // Every user who is not the owner gets this badge.
                text = "管理"
                background = DrawableCreator.Builder()
                    .setGradientColor(
                        parseColor("#FF842C"),
                        parseColor("#FFAE63")
                    ).setGradient(DrawableCreator.Gradient.Linear)
                    .setCornersRadius(KtExtentionsUtil.dp(90))
                    .setGradientAngle(180)
                    .build()
            }
        }
    }
}
