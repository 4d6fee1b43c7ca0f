/*
 * Binds one row of a gift-team list by reading the item's payload as DaShenSkillInfo and filling
 * the avatar, name, rank level, price, unit and coupon views from it. The row background is a
 * rounded vertical gradient that is brighter when the item equals the stored selection. Prices and
 * coupon amounts are divided by 1000 and passed through formatPrice before display.
 */
package com.solvario.gifttab.teamtab

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.peiwan.util.KtExtentionsUtil
import kotlin.math.roundToInt

class GiftTeamDaShenItemProvider : BaseItemProvider<GiftShowInfo<*>>() {
    /**
     * Used only for comparison in convert. The setter just stores the reference without rebinding,
     * so rows change colour the next time they are bound.
     */
    private var selectedGiftShowInfo: GiftShowInfo<*>? = null

    fun getSelectedGiftShowInfo(): GiftShowInfo<*>? = this.selectedGiftShowInfo

    fun setSelectedGiftShowInfo(selectedGiftShowInfo: GiftShowInfo<*>?) {
        this.selectedGiftShowInfo = selectedGiftShowInfo;
    }

    /**
     * Constant key the multi-type adapter uses to route items to this provider.
     */
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.tab_item_gift_team_dashen

    // Drops trailing zero decimals: whole values get none, tenths one, otherwise two
    private fun formatPrice(price: Float): String? {
        // Fractional part scaled to hundredths. For example, 12.5 gives 50, while 2.999 gives
        // 99.9, which rounds to 100 and so prints "3" through the first branch.
        val subPart = (price - price.toInt()) * 100
        return if((subPart.roundToInt() % 100) == 0) {
            String.format("%.0f", price);
        } else {
            // A whole number of tenths keeps one decimal: 12.5 (50) prints "12.5".
            if ((subPart.roundToInt() % 10) == 0) {
                String.format("%.1f", price);
            } else {
                String.format("%.2f", price);
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: GiftShowInfo<*>) {
        val data = item.data
        // Any other payload leaves dashenSkill null, so the row shows unit "局", price "0", no
        // level and no coupon.
        val dashenSkill = if (data is DaShenSkillInfo) {
            data
        } else {
            null
        }
        // Selected rows use the white_14 to white_29 pair, and all others use white_4 at both
        // ends. The == comparison calls GiftShowInfo.equals.
        helper.itemView.setBackground(
                DrawableCreator.Builder().setCornersRadius(DensityUtil.dpToPx(12).toFloat())
                        .setGradientAngle(90)
                        .setGradientColor(
                                if (item == selectedGiftShowInfo) {
                                    context.resources.getColor(R.color.tab_color_white_14)
                                } else {
                                    context.resources.getColor(R.color.tab_color_white_4)
                                },
                                if (item == selectedGiftShowInfo) {
                                    context.resources.getColor(R.color.tab_color_white_29)
                                } else {
                                    context.resources.getColor(R.color.tab_color_white_4)
                                }
                        ).build()
        )

        // getViewOrNull lets any of these views be absent from the layout, and every later write
        // to a missing view is skipped.
        val avatar = helper.getViewOrNull<ImageView>(R.id.iv_avatar)
        val nameView = helper.getViewOrNull<TextView>(R.id.tv_name)
        val levelView = helper.getViewOrNull<TextView>(R.id.tv_level)
        val priceView = helper.getViewOrNull<TextView>(R.id.tv_count)
        val couponView = helper.getViewOrNull<TextView>(R.id.tv_coupon)
        val unitView = helper.getViewOrNull<TextView>(R.id.tv_unit)

        unitView?.text = "Y/" + (dashenSkill?.priceUnit ?: "局")
        with(KtExtentionsUtil) {
            avatar?.loadImage(dashenSkill?.icon)
        }
        nameView?.text = dashenSkill?.name

        if (dashenSkill?.rankLevel.isNullOrEmpty()) {
            levelView?.visibility = View.GONE
        } else {
            levelView?.visibility = View.VISIBLE
            levelView?.text = dashenSkill?.rankLevel
        }

        val price: Long = dashenSkill?.price ?: 0L
        // For example, a price of 12500 displays as "12.5".
        priceView?.text = formatPrice(price / 1000f)

        // Non-null only when both the skill and its couponInfo exist. The true result marks that
        // the coupon view was already handled.
        val kotlin = dashenSkill?.let { dashen ->
            dashen.couponInfo?.let { couponInfo ->
                val maxCouponMoney: Long = couponInfo?.maxCouponMoney ?: 0L
                if (maxCouponMoney > 0L) {
                    couponView?.visibility = View.VISIBLE
                    val priceF: Float = ((couponInfo?.maxCouponMoney ?: 0L) / 1000f);
                    couponView?.text = "${formatPrice(priceF)}Y优惠券"
                } else {
                    couponView?.visibility = View.GONE
                }
                true
            }

        }

        // Hides the coupon on the remaining paths, so every bind sets its visibility and a
        // recycled row never keeps a previous item's coupon.
        if (kotlin == null) {
            couponView?.visibility = View.GONE
        }
    }

}
