/*
 * Lists room background choices, each with a title and a cover image. The row whose image url
 * equals the background of the cached room detail is marked as selected. It shows the select box
 * and a highlighted title colour. Every other row hides the box and uses white text.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.channel.room.RoomController
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomBackgroundInfo
import com.yy.mobile.util.StringUtils2
import com.yy.peiwan.util.ImageLoader
import ServiceLocator2.ServiceLocator

class SmallGameBackgroundAdapter :
    BaseQuickAdapter<RoomBackgroundInfo.Data, BaseViewHolder>(R.layout.item_small_game_background_list) {

    override fun convert(helper: BaseViewHolder, item: RoomBackgroundInfo.Data) {
        helper.setText(R.id.tv_img_title, item.title.toString())
        helper.getViewOrNull<ImageView>(R.id.iv_game_bg_cover)?.let {
            ImageLoader.loadImg(it, item.url, null, 2131231001, false)
        }
        // Assigned in both branches below, so it is always set before the title colour is applied.
        val colorId: Int

        val cacheDetailInfo = ServiceLocator.get(RoomController::class.java)
            .getCachedRoomDetailInfo()
        val originBg = cacheDetailInfo?.background

        // Needs a non-empty cached background and an exact string match, so nothing is selected
        // when there is no cached room detail or no background.
        if (!StringUtils2.isEmpty(originBg) && originBg.equals(item.url)) {
            helper.getView<LinearLayout>(R.id.ll_select_box)
                .visibility = View.VISIBLE

            colorId = R.color.channel_background_selected_item_color
        } else {
            // Both branches set visibility because holders are reused, and a recycled row would
            // otherwise keep the box from an earlier item. INVISIBLE keeps the box's space, so
            // rows do not shift.
            helper.getView<LinearLayout>(R.id.ll_select_box)
                .visibility = View.INVISIBLE

            colorId = R.color.white
        }

        helper.setTextColorRes(R.id.tv_img_title, colorId)
    }
}
