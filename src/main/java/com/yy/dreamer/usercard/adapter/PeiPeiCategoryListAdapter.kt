/*
 * Binds each CategoryInfo to a list row and loads its categoryPic into the row's category icon.
 */
package com.yy.dreamer.usercard.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.core.profile.bean.CategoryInfo
import com.yy.mobile.lib.dorviria.R

class PeiPeiCategoryListAdapter :
        BaseQuickAdapter<CategoryInfo, BaseViewHolder>(R.layout.channel_item_peipei_category_info) {

    override fun convert(helper: BaseViewHolder, item: CategoryInfo) {
        // getViewOrNull skips the image load when the row layout has no icon view.
        helper.getViewOrNull<ImageView>(R.id.channel_iv_category_icon)?.let {
            ImageManager.instance().loadImage(item.categoryPic, it, -1)
        }
    }
}
