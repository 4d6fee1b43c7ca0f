/*
 * Pager tab title that swaps between the normal and selected game-type backgrounds and text
 * colours whenever the indicator calls onSelected or onDeselected, leaving the title text to
 * SimplePagerTitleView.
 */
package com.yy.dreamer.findplay

import android.content.Context
import com.yy.mobile.lib.dorviria.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class GameSelectTitleView(context: Context) : SimplePagerTitleView(context) {


    override fun onDeselected(index: Int, totalCount: Int) {
        background = context.getDrawable(R.drawable.bg_channel_game_type_item_normal)
        setTextColor(context.resources.getColor(R.color.color_FFFFFF_60))
    }

    override fun onSelected(index: Int, totalCount: Int) {
        background = context.getDrawable(R.drawable.bg_channel_game_type_item_selected)
        setTextColor(context.resources.getColor(R.color.color_FFFFFF))
    }
}
