/*
 * Lists AI tags as text chips and styles one of them as selected by comparing each tag's id with
 * the selectedId held by the adapter. setSelectedId only stores the new id, so rows change their
 * look when they are next bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.AITag

class ChannelAIBackgroundTagAdapter(private var selectedId: Long = 0L): BaseQuickAdapter<AITag, BaseViewHolder>(R.layout.item_channel_background_tag) {

    override fun convert(helper: BaseViewHolder, info: AITag) {
        helper.setText(R.id.tv_img_title, "${info.name}")
        // A selectedId of 0 means nothing is selected: with selectedId 0, even a tag whose id is 0
        // gets the normal color, regular weight and plain border.
        if (selectedId != info.id || selectedId == 0L) {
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
