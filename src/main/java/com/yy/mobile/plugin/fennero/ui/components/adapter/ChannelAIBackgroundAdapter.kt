/*
 * Renders AI background entries and derives each row from its state: 1 shows the name and picture,
 * 0 shows an in-progress title with a fixed image, 2 shows a done-and-waiting title with a blurred
 * picture, and -1 shows an add entry with a fixed image. selectedId marks one row with a colored
 * bold title and a selection border. A selectedId of 0 means nothing is selected.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.blur.BlurTransformation
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.lantaren.bean.AIBackgroundInfo
import com.yy.mobile.util.StringUtils2 as StringUtil

class ChannelAIBackgroundAdapter(
    private var selectedId: Long = 0
) : BaseQuickAdapter<AIBackgroundInfo, BaseViewHolder>(R.layout.item_channel_background_list) {

    private var baseUrl = "http://203.0.113.1:8080/"

    /**
     * The title is chosen first, then the cover image and scale type, and last the selected or
     * unselected styling, all from the item and selectedId.
     */
    override fun convert(holder: BaseViewHolder, item: AIBackgroundInfo) {
        /**
         * AIBackground状态 1已制作 0制作中 -1新增
         */
        val titleName = when (item.state) {
            -1 -> {
                "新增"
            }

            0 -> {
                "正在制作中..."
            }

            // State 1 and any unlisted state both use the item's name as the title.
            1 -> {
                item.name.toString()
            }

            2 -> {
                "制作完成，等待挑选"
            }

            else -> {
                item.name.toString()
            }
        }
        holder.setText(R.id.tv_img_title, titleName)

        // The cover view is optional, so layouts without it skip all image loading through the
        // safe calls.
        val coverImg = holder.getViewOrNull<ImageView>(R.id.aiv_img_cover)
        // Real pictures in states 1 and 2 are center-cropped, while the fixed images in states 0
        // and -1 are centered without cropping.
        if (item.state == 1) {
            coverImg?.scaleType = ImageView.ScaleType.CENTER_CROP
            coverImg?.let {
                Glide.with(it)
                    .load(item?.appUrl)
                    .into(it)
            }
        } else if (item.state == 0) {
            coverImg?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            coverImg?.let {
                Glide.with(it)
                    .load("https://cdn.example/3iz3jQ8fJo7XvFwVCXIw5K.png?id=18564")
                    .into(it)
            }
        } else if (item.state == 2) {
            coverImg?.scaleType = ImageView.ScaleType.CENTER_CROP
            // The state 2 picture goes through BlurTransformation(30, 3); with an empty URL no
            // load is started.
            if (!StringUtil.isEmpty(item?.appUrl)) {
                coverImg?.let {
                    ImageManager.getInstance().loadTransformedImage(
                        item?.appUrl,
                        it,
                        null,
                        BlurTransformation(30, 3),
                        0,
                        0
                    )
                }
            }
        } else if (item.state == -1) {
            coverImg?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            coverImg?.let {
                Glide.with(it)
                    .load("https://cdn.example/55wZxwozZCLKeXyWV3mhiH.png?id=18563")
                    .into(it)
            }
        }

        // The id check alone is not enough: with selectedId 0, an item whose id is also 0 stays
        // unselected.
        val selected = selectedId == item.id && selectedId != 0L
        if (selected) {
            holder.setTextColorRes(R.id.tv_img_title, R.color.channel_background_selected_item_color)
            holder.getViewOrNull<TextView>(R.id.tv_img_title)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            holder.getViewOrNull<ImageView>(R.id.iv_img_border)?.setImageResource(R.drawable.channel_background_item_select_border_bg)
        } else {
            // Unselected rows reset the color, typeface and border explicitly so a recycled row
            // loses any earlier selection styling.
            holder.setTextColorRes(R.id.tv_img_title, 2131099828)
            holder.getViewOrNull<TextView>(R.id.tv_img_title)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.getViewOrNull<ImageView>(R.id.iv_img_border)?.setImageResource(R.drawable.channel_background_item_border_bg)
        }
    }

    /**
     * Only the field changes; rows show the new selection when they are next bound.
     */
    fun setSelectedId(id: Long) {
        selectedId = id
    }
}
