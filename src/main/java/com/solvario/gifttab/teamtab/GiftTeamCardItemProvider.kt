/*
 * Binds TYPE_GIFT rows for the team gift adapter. The background is a rounded, vertical gradient
 * that is brighter when the item equals selectedGift, and the adapter sets that field before
 * rebinding rows. Each row then loads the icon and name and shows priceLong divided by the
 * exchange rate, trimmed to at most two decimals.
 */
package com.solvario.gifttab.teamtab

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.KtExtentionsUtil.setUrl

import kotlin.math.roundToInt

class GiftTeamCardItemProvider :
    BaseItemProvider<GiftShowInfo<*>>() {
    var selectedGift: GiftShowInfo<*>? = null
    override val layoutId: Int
        get() = R.layout.tab_item_gift_team_card

    override val itemViewType: Int
        get() = GiftTeamAdapter.TYPE_GIFT

    override fun convert(helper: BaseViewHolder, item: GiftShowInfo<*>) {
        val itemView = helper.itemView
        // The corner radius is 12 dp, converted to pixels, and the gradient angle is 90.
        val drawable = DrawableCreator.Builder().setCornersRadius(ImageLoader.getDpFromInt(12))
            .setGradientAngle(90)
        // The selected item is matched by equality against selectedGift, not by position.
        if (item == selectedGift) drawable.setGradientColor(
            context.resources.getColor(R.color.tab_color_white_14),
            context.resources.getColor(R.color.tab_color_white_29)
        )
        else drawable.setGradientColor(
            context.resources.getColor(R.color.tab_color_white_4),
            context.resources.getColor(R.color.tab_color_white_4)
        )
        itemView.background = drawable.build()
        val ivIcon = helper.getViewOrNull<ImageView>(R.id.iv_icon)
        val tvName = helper.getViewOrNull<TextView>(R.id.tv_name)
        val tvCount = helper.getViewOrNull<TextView>(R.id.tv_count)
        ivIcon?.setUrl(item?.icon)
        tvName?.text = item?.name
        // a non-positive exchange rate falls back to 1000
        val priceVal = item.priceLong.toFloat() / (if (item.exchangeRate <= 0f) 1000f else item.exchangeRate).toFloat()
        tvCount?.text = priceVal.formatFloat()
    }

    /**
     * Picks the number of decimals from the rounded fractional hundredths. For example, 2.5 gives
     * 50, which uses one decimal and prints "2.5". 3.0 gives 0 and prints "3". 1.234 gives 23 and
     * prints "1.23". 1.996 rounds to 100, so no decimals are used and it prints "2".
     */
    private fun Float.formatFloat(): String {
        val intValue: Int = this.toInt()
        val floatValue: Float = this - intValue
        val intStrValue: Int = (floatValue * 100).roundToInt()
        return if (intStrValue % 100 == 0) "%.0f".format(this) else if (intStrValue % 10 == 0) "%.1f".format(this) else "%.2f".format(this)
    }
}
