/*
 * Supplies a MagicIndicator CommonNavigator with one title view per RecommendGameCategory and ties
 * those titles to a ViewPager. setData replaces the category list and notifies the navigator,
 * which then reads getCount and builds each title through getTitleView. Tapping a title sets the
 * pager's current item to that title's index. Every method first logs its name and arguments
 * through LogInjectManager.info.
 */
package com.yy.dreamer.findplay.adapter

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.findplay.GameSelectTitleViewNew
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameCategory
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class GameSelectIndicatorAdapter(viewPage: ViewPager) : CommonNavigatorAdapter() {

    private val pager: ViewPager = viewPage

    /**
     * The list index is the title index and also the pager page that title selects. It is empty
     * until setData runs.
     */
    private var categories: MutableList<RecommendGameCategory> = ArrayList()

    /**
     * Exposes the constructor's pager and logs each read.
     */
    val viewPage: ViewPager
        get() {
            LogInjectManager.info("Inject_GameSelectIndicatorAdapter", arrayOf<Any?>("getViewPage"))
            return pager
        }

    override fun getCount(): Int {
        LogInjectManager.info("Inject_GameSelectIndicatorAdapter", arrayOf<Any?>("getCount"))
        // This is zero before the first setData call, so the navigator builds no titles.
        return categories.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        LogInjectManager.info("Inject_GameSelectIndicatorAdapter", arrayOf<Any?>("getIndicator", context))
        // no visible indicator; every callback only logs
        return object : IPagerIndicator {
            override fun onPageScrollStateChanged(state: Int) {
                LogInjectManager.info("Inject_GameSelectIndicatorAdapter\$getIndicator\$1",
                    arrayOf<Any?>("onPageScrollStateChanged", state))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                LogInjectManager.info("Inject_GameSelectIndicatorAdapter\$getIndicator\$1",
                    arrayOf<Any?>("onPageScrolled", position, positionOffset, positionOffsetPixels))
            }

            override fun onPageSelected(position: Int) {
                LogInjectManager.info("Inject_GameSelectIndicatorAdapter\$getIndicator\$1",
                    arrayOf<Any?>("onPageSelected", position))
            }

            override fun onPositionDataProvide(dataList: List<PositionData>?) {
                LogInjectManager.info("Inject_GameSelectIndicatorAdapter\$getIndicator\$1",
                    arrayOf<Any?>("onPositionDataProvide", dataList))
            }
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        LogInjectManager.info("Inject_GameSelectIndicatorAdapter", arrayOf<Any?>("getTitleView", context, index))
        // A null category name shows as empty text. The index must be below getCount, or the list
        // lookup throws.
        val view: CommonPagerTitleView = GameSelectTitleViewNew(context, categories[index].name ?: "")
        view.setOnClickListener { clicked ->
            LogInjectManager.info("Inject_GameSelectIndicatorAdapter",
                arrayOf<Any?>("getTitleView\$lambda-0", this, index, clicked))
            // For example, tapping the third title (index 2) moves the pager to page 2.
            pager.currentItem = index
        }
        return view
    }

    fun setData(tabs: List<RecommendGameCategory>) {
        LogInjectManager.info("Inject_GameSelectIndicatorAdapter", arrayOf<Any?>("setData", tabs))
        // Clearing and then adding copies the elements, so later changes to the caller's list do
        // not reach this adapter.
        categories.clear()
        categories.addAll(tabs)
        // Without this call, the navigator keeps showing titles built from the old list.
        notifyDataSetChanged()
    }
}
