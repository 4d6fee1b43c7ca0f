/*
 * Pager tab title that holds its own fixed-width TextView inside a CommonPagerTitleView and
 * restyles it on selection. The init block builds and attaches the inner view once. After that,
 * onSelected and onDeselected change only its background, text colour and weight, so the title set
 * at construction stays as it is.
 */
package com.yy.dreamer.findplay

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.KtExtentionsUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class GameSelectTitleViewNew(context: Context, title: String) : CommonPagerTitleView(context) {

    /**
     * Both selection callbacks restyle this view, so replacing it after init would style a view
     * that is not attached.
     */
    var titleInnerView : TextView = TextView(context)

    init {

        titleInnerView.let {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Margin and width go through dp conversion so they scale with screen density, and the
            // right margin keeps neighbouring tabs apart.
            params.rightMargin = KtExtentionsUtil.dp(10).toInt()
            titleInnerView.width = KtExtentionsUtil.dp(94).toInt()
            titleInnerView.textSize = 14f
            titleInnerView.text = title
            titleInnerView.gravity = Gravity.CENTER
            setContentView(titleInnerView, params)
        }

    }

    override fun onDeselected(index: Int, totalCount: Int) {

        titleInnerView.background = context.getDrawable(R.drawable.bg_channel_game_type_item_normal)
        titleInnerView.setTextColor(context.resources.getColor(R.color.color_FFFFFF_60))
        titleInnerView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        titleInnerView.background = context.getDrawable(R.drawable.bg_channel_game_type_item_selected)
        titleInnerView.setTextColor(context.resources.getColor(R.color.color_FFF200))
        titleInnerView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }
}
