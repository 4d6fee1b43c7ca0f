/*
 * Binds each AI background entry to a row of the background list layout, showing only its image,
 * center-cropped and loaded from appUrl, with the title left blank.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.AIBackgroundInfo
import com.yy.peiwan.util.ImageLoader

class ChannelAIBackgroundSelectAdapter :
    BaseQuickAdapter<AIBackgroundInfo, BaseViewHolder>(R.layout.item_channel_background_list) {

    override fun convert(helper: BaseViewHolder, item: AIBackgroundInfo) {
        // The shared row layout has a title view, so it is set blank on every bind and a recycled
        // row never keeps an earlier title.
        helper.setText(R.id.tv_img_title, "")
        helper.getViewOrNull<ImageView>(R.id.iv_img_background)?.scaleType =
            ImageView.ScaleType.CENTER_CROP
        helper.getViewOrNull<ImageView>(R.id.iv_img_background)?.let {
            ImageLoader.loadImage(it, item.appUrl)
        }
    }

}
