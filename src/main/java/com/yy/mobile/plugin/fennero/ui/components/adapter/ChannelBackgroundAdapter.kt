/*
 * Lists backgrounds with an image and a name, and marks the one whose id equals the adapter's
 * selectedId with a highlighted color, bold text and a selected border. setSelectedId only stores
 * the id, so the new highlight shows when rows are next bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.LantaRenBackgroundInfo
import com.yy.peiwan.util.ImageLoader

class ChannelBackgroundAdapter(private var selectedId: Long = 0L) : BaseQuickAdapter<LantaRenBackgroundInfo, BaseViewHolder>(R.layout.item_channel_background_list) {

    override fun convert(helper: BaseViewHolder, info: LantaRenBackgroundInfo) {
        helper.setText(R.id.tv_img_title, "${info.name}")
        helper.getViewOrNull<ImageView>(R.id.iv_img_background)?.let {
            // Because a null appUrl falls back to a fixed image, every row's image view gets a
            // load request and does not keep a recycled row's picture.
            if (info.appUrl != null) {
                ImageLoader.loadImage(it, info.appUrl)
            } else {
                // fallback background when the item has no image url
                ImageLoader.loadImage(it, "http://cdn.example/assets/card_bg.png")
            }
        }
        // Unlike the tag adapter, there is no 0 check here: with the default selectedId 0, an item
        // whose id is 0 is drawn as selected.
        if (selectedId != info.id) {
            helper.setTextColorRes(R.id.tv_img_title, R.color.channel_background_item_color)
            helper.getViewOrNull<TextView>(R.id.tv_img_title)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            helper.getViewOrNull<ImageView>(R.id.iv_img_border)?.setImageResource(R.drawable.channel_background_item_border_bg)
        } else {
            helper.setTextColorRes(R.id.tv_img_title, R.color.channel_background_selected_item_color)
            helper.getViewOrNull<TextView>(R.id.tv_img_title)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            helper.getViewOrNull<ImageView>(R.id.iv_img_border)?.setImageResource(R.drawable.channel_background_item_select_border_bg)
        }

    }

    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }
}
