/*
 * Binds one team skill item, view type 2, in a multi-type RecyclerView adapter. convert reads the
 * DaShenSkillInfo held in the item's data and fills the icon, name, rank level, price and coupon
 * views. Price and coupon amounts are divided by 1000 and shown through formatNumber. The card's
 * gradient background depends on whether the item equals selectedItem.
 */
package com.solvario.gifttab.teamtab

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.ViewUtils
import kotlin.math.roundToInt

internal class TeamDaShenItemProvider : BaseItemProvider<GiftShowInfo<*>>() {

    override val layoutId: Int
        get() = R.layout.tab_item_gift_team_dashen

    override val itemViewType: Int
        get() = 2

    /**
     * convert compares items with this using equals. Changing it restyles a card only when that
     * item is bound again.
     */
    var selectedItem: GiftShowInfo<*>? = null

    private fun formatNumber(number: Float): String {
        // This is the fraction in hundredths, rounded. For 12.5 it gives 50, so the %10 branch
        // picks one decimal and shows 12.5. For 12.999 it gives 100, so the %100 branch picks no
        // decimals and shows 13.
        val decimal = ((number - number.toInt()) * 100).roundToInt()
        return when {
            decimal % 100 == 0 -> String.format("%.0f", number)
            decimal % 10 == 0 -> String.format("%.1f", number)
            else -> String.format("%.2f", number)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GiftShowInfo<*>) {

        // Any data that is not a skill leaves this null, so the name becomes null, the price shows
        // 0 and the coupon is hidden.
        val data = item.data as? DaShenSkillInfo

        // 按选中状态设置背景
        helper.itemView.background = DrawableCreator.Builder()
            .setCornersRadius(KtExtentionsUtil.dpToPx(12))
            .setGradientAngle(90)
            .setGradientColor(
                if (item == selectedItem) context.resources.getColor(R.color.tab_color_white_14) else context.resources.getColor(
                    R.color.tab_color_white_4
                ),
                if (item == selectedItem) context.resources.getColor(R.color.tab_color_white_29) else context.resources.getColor(
                    R.color.tab_color_white_4
                )
            )
            .build()

        val ivIcon = helper.getViewOrNull<ImageView>(com.yy.mobile.lib.dorviria.R.id.iv_icon_img)
        val tvName = helper.getViewOrNull<TextView>(R.id.tv_name)
        val tvRankLevel = helper.getViewOrNull<TextView>(R.id.tv_rank_level)
        val tvCount = helper.getViewOrNull<TextView>(R.id.tv_count)
        val tvCoupon = helper.getViewOrNull<TextView>(R.id.tv_coupon)
        val tvUnit = helper.getViewOrNull<TextView>(R.id.tv_unit)
        tvUnit?.text = "Y/${data?.priceUnit ?: "局"}"
        ivIcon?.let {
            KtExtentionsUtil.load(it, data?.icon)
        }
        tvName?.text = data?.name
        // Both branches set visibility so that a recycled view never keeps the previous item's
        // rank state.
        if (data?.rankLevel.isNullOrEmpty()) {
            tvRankLevel?.visibility = View.GONE
        } else {
            tvRankLevel?.visibility = View.VISIBLE
            tvRankLevel?.text = data?.rankLevel
        }
        // For example, a price of 12500 shows as 12.5.
        tvCount?.text = formatNumber((data?.price ?: 0).toFloat() / 1000)
        data?.couponInfo?.let {
            if ((it.maxCouponMoney ?: 0) > 0) {
                tvCoupon?.visibility = View.VISIBLE
                tvCoupon?.text = "${formatNumber((it.maxCouponMoney ?: 0) / 1000f)}Y优惠券"
            } else {
                tvCoupon?.visibility = View.GONE
            }
        } ?: kotlin.run {
            tvCoupon?.visibility = View.GONE
        }
    }

}
