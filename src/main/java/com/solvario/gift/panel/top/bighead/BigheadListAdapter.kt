/*
 * Binds gift entries into list rows that show icon, name and price, and gives a highlighted
 * background to the row whose item id equals curSelectedId. Binding that row also records its
 * adapter position in curIndex, so callers can read where the selection currently sits.
 */
package com.solvario.gift.panel.top.bighead

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

internal class BigheadListAdapter constructor(
    var curSelectedId: Long,
    var curIndex: Int = 0
) : BaseQuickAdapter<GiftShowInfo<*>, BaseViewHolder>(R.layout.com_gift_bighead_item_layout, null) {


    /**
     * The tag holds the icon last loaded into this view, so rebinding the same icon skips the
     * image reload; the name and price are set on every bind.
     */
    override fun convert(holder: BaseViewHolder, item: GiftShowInfo<*>) {
        val giftItemIcon = holder.getView<ImageView>(R.id.iv_gift_icon)
        // 图标未变化时不重复加载
        if (giftItemIcon.tag != item.icon) {
            Logger.info("大头贴", "tag=" + giftItemIcon.tag + ", icon=" + item.icon)
            ImageManager.getInstance().loadImage(
                item.icon, giftItemIcon,
                QuadeLioEngine.getSkinStyleApi()?.getIconGiftDefault() ?: R.drawable.com_icon_gift_default
            )
            giftItemIcon.tag = item.icon
        }
        holder.getView<TextView>(R.id.tv_gift_name).text = item.name
        holder.getView<TextView>(R.id.tv_gift_price_or_num).text = item.price
        // Selection is decided afresh on every bind, so after curSelectedId changes the old and
        // new rows must be rebound for their backgrounds to update; curIndex changes only when the
        // selected row is bound and otherwise keeps its earlier value.
        val bgResId = if (curSelectedId == item.id) {
            curIndex = holder.position
            R.drawable.com_gift_bighead_select_bg
        } else {
            R.drawable.com_gift_bighead_nor_bg
        }
        holder.getView<View>(R.id.big_head_root).setBackgroundResource(bgResId)
    }

}
