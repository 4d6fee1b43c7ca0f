/*
 * Shows up to 20 user avatars in a horizontally scrolling strip, each one an OnlineCircleView
 * inside a single horizontal LinearLayout. setData trims the list and skips the rebuild when the
 * trimmed list matches the one last shown. Otherwise it resizes the strip and rebuilds every
 * child. The visible width fits at most three items, and the rest scroll. Tapping an avatar opens
 * that user's card through IChannelUserCardApi, but only while the hosting activity is alive.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import helper.ActivityHelper

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.yy.core.room.play.TopUserInfo
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.KtExtentionsUtil.Companion.dp

class NobleQueueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    companion object {
        val TAG = "NobleQueueView"
    }


    /**
     * The layout becomes the only direct child, as HorizontalScrollView allows just one.
     */
    private var layout: LinearLayout? = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        this@NobleQueueView.addView(this)
    }

    private var maxWidth = 0
    private var maxCount = 20
    private var showList: List<TopUserInfo>? = null

    private var itemWidth:Int = 30.dp().toInt()
    private var itemHeight:Int = 36.dp().toInt()
    private var itemMargin:Int = 2.dp().toInt()

    init {
        setFadingEdgeLength(6.dp().toInt())
        isHorizontalScrollBarEnabled = false
        isHorizontalFadingEdgeEnabled = true
    }

    private var showCount = 0

    fun setData(list: List<TopUserInfo>) {
        Logger.d(TAG, "[Top3][setData]size=${list.size}")
        //限制最多数量
        showCount = if (list.size > maxCount) maxCount else list.size
        val newList = list.subList(0, showCount).toMutableList()

        // The comparison is against the previously trimmed list, so repeated identical data causes
        // no relayout.
        if(StringUtils2.isSame(newList,showList)){
            Logger.d(TAG,"newList = showList")
            return
        }
        showList = newList
        //调整宽度
        resizeLayoutWidth()
        layout?.removeAllViews()
        for (i in 0 until showCount) {
            // list[i] equals newList[i] here because newList is a prefix of list.
            val data = list[i]
            //添加view
            addItemView(data,i == showCount - 1,i)
        }
    }

    private fun addItemView(data: TopUserInfo,isLast:Boolean,position:Int){
        Logger.d(TAG, "[Top3][addView]data=${data}")
        var onlineCircleView = OnlineCircleView(context)
        onlineCircleView.contentDescription = "desc_noble_queue_view"
        val lp = LinearLayout.LayoutParams(itemWidth,itemHeight)
        lp.marginEnd = itemMargin
        onlineCircleView.layoutParams = lp
        // The view is added even when the activity is gone, but it then gets no avatar info and no
        // click handler.
        layout?.addView(onlineCircleView)

        //加载头像
        val activity = ActivityHelper.getActivity(context)
        if (activity != null) {
            if (!activity.isDestroyed && !activity.isFinishing) {
                Logger.d(TAG, "onlineCircleView setInfo")
                //加载头像
                onlineCircleView.setInfo(data,position)
                onlineCircleView.setOnClickListener {
                    CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(context, activity.supportFragmentManager, data.uid)
                }
            } else {
                Logger.e(TAG, "initAvatar: context is destroyed")
            }
        }

    }

    fun resizeLayoutWidth() {
        // With 30 dp items and 2 dp margins, two items give 64 dp, and four or more are capped at
        // 3 × 32 = 96 dp.
        var width = itemWidth * showCount + showCount * itemMargin
        if(showCount > 3){
            //默认最n就显示3个 需要滚动
            width = itemWidth * 3 + 3 * itemMargin
        }
        // A maxWidth of 0 means no external cap has been set.
        if(maxWidth != 0 && width > maxWidth){
            width = maxWidth
        }
        // The view must already have layout params, which it gets from inflation or from being
        // added to a parent, before this runs.
        layoutParams.width = width
        Logger.i(TAG,"[Top3][resizeLayoutWidth]maxShowWidth=$width")
        requestLayout()
    }

    /**
     * 强制设置宽度
     */
    fun setOutSetWidth(outSetWidth: Int) {
        // The cap takes effect at once, using the current showCount.
        this.maxWidth = outSetWidth
        resizeLayoutWidth()
    }

}
