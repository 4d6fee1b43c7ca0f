/*
 * Arranges child views supplied by an adapter into an equal-sized grid of rows by columns, with a
 * fixed gap between cells, and paints divider lines into those gaps. Setting the adapter registers
 * a data-set observer, and each change notification removes all children and asks the adapter for
 * them again, passing back cached views for reuse. onMeasure derives the cell size from the view's
 * own measured size and measures every visible child to exactly that size. onLayout then places
 * the children row by row. Lookups by props id are passed straight to the adapter.
 */
package com.solvario.giftlib.core.page

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger

/**
 * 礼物页面，数据源来自于adapter，按照行数和列数来构建页面
 */
class GiftGridPageView : ViewGroup {
    /**
     * The grid starts at 5 columns by 2 rows, and setRowsAndColumns clamps both values to at least
     * 1, so calculateCellSize never divides by zero.
     */
    private var columns = 5
    private var rows = 2
    private var cellWidth = 0
    private var cellHeight = 0
    private var spacing = 0
    private var linePaint: Paint? = null
    private var paintColor = 0
    /**
     * Cached child views keyed by adapter position modulo 10. Positions 0 and 10 share key 0, so
     * they are handed the same cached view as convertView.
     */
    private val recycledViews = SparseArray<View>(10)

    constructor(context: Context?) : super(context) {
        initView()
    }

    /**
     * Every data change from the adapter rebuilds all children through refreshViews.
     */
    private val dataSetObserver : DataSetObserver= object : DataSetObserver() {
        override fun onChanged() {
            LogInjectManager.info("Inject_GiftGridPageView\$mDataSetObserver\$1", arrayOf<Any?>("onChanged"))
            super.onChanged()
            refreshViews()
        }
    }

    var adapter : GiftGridPageViewAdapter? = null
        get() = field
        set(value){
            LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("setAdapter", value))
            // Unregistering from the previous adapter first means the old adapter can no longer
            // trigger rebuilds of this page.
            if (field!=null){
                if (observerRegistered){
                    observerRegistered = false
                    field!!.unregisterDataSetObserver(dataSetObserver)
                }
            }
            field = value
            if (field!=null){
                if (!observerRegistered) {
                    field!!.registerDataSetObserver(dataSetObserver)
                    observerRegistered = true
                }
            }
        }

    /**
     * Shared by the adapter setter and releaseAdapter, so the observer is only unregistered after
     * it was registered and is not registered twice on the same adapter.
     */
    private var observerRegistered : Boolean = false

    private fun calculateCellSize() {
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("caculate"))
        // Integer division drops the remainder. For example, a width of 500 with spacing 8 and 5
        // columns gives (500 - 32) / 5 = 93, leaving 3 px unused on the right.
        cellWidth = (measuredWidth - (columns - 1) * spacing) / columns
        cellHeight = (measuredHeight - (rows - 1) * spacing) / rows
    }

    private fun initView() {
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("createView"))
        // This value serves both as the gap between cells and as the divider stroke width in
        // dispatchDraw.
        spacing = DensityUtil.dpToPx(context, 4f)

        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        paintColor = Color.TRANSPARENT //使得分割线透明
        linePaint!!.color = paintColor
        linePaint!!.strokeWidth = spacing.toFloat()
        linePaint!!.style = Paint.Style.FILL
    }

    private fun refreshViews(){
        //数据发生变化，刷新数据
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("onDataChange"))
        // Children are cleared before being re-added, so child index i always corresponds to
        // adapter position i.
        removeAllViews()

        val adapter = adapter ?: return
        for (i in 0 until adapter.getCount()){
            // Only the first view returned for each key is cached. Later positions with the same
            // key receive that cached view as oldView.
            val index = i % 10
            val oldView = recycledViews.get(index)
            val child = adapter.getView(i,oldView,this)
            if (oldView == null){
                recycledViews.put(index,child)
            }

            // A reused view may still be attached to another parent, and ViewGroup.addView rejects
            // a child that already has one, so it is detached first.
            if (child.parent is ViewGroup) {
                (child.parent as ViewGroup?)!!.removeView(child)
            }

            addView(child)
        }
    }

    /**
     * 根据propsId寻找对应的item
     */
    fun findViewHolderByPropsId(propsId: Long): GiftItemViewHolder? {
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("findViewHolderByPropsId", propsId))
        return adapter?.findViewHolderByPropsId(propsId)
    }

    /**
     * 根据propsId和倒计时开始时间寻找对应的item
     */
    fun findViewHolderByPropsIdAndCountDown(
        propsId: Long,
        countDownStartTime: String?
    ): GiftItemViewHolder? {
        LogInjectManager.info(
            "Inject_GiftGridPageView",
            arrayOf<Any?>("findViewHolderByPropsId", propsId, countDownStartTime)
        )
        return adapter?.findViewHolderByPropsIdAndCountDown(propsId, countDownStartTime)
    }

    /**
     * 释放持有的adapter
     */
    fun releaseAdapter() {
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("releaseAdapter"))
        // The adapter is notified before the observer is removed. The adapter reference itself
        // stays set afterwards.
        adapter?.onRelease()
        if (adapter!=null){
            if (observerRegistered){
                observerRegistered = false
                adapter!!.unregisterDataSetObserver(dataSetObserver)
            }
        }
    }

    /**
     * 设置礼物页的行数和列数
     */
    fun setRowsAndColumns(row: Int, columns: Int) {
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("setRowAndColumns", row, columns))
        // Zero or negative counts become 1.
        this.rows = if (row <= 1) 1 else row
        this.columns = if (columns <= 1) 1 else columns
        requestLayout()
    }

    /**
     * 先绘制子View，再在其上绘制分割线
     */
    override fun dispatchDraw(canvas: Canvas) {
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("dispatchDraw", canvas))
        super.dispatchDraw(canvas)
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(this, "dispatchDraw")
        }
        // With no gap between cells there is no room for dividers.
        if (spacing == 0) {
            return
        }
        //绘制横向分割线
        for (i in 0 until rows - 1) {
            // Each horizontal line spans the gap below row i. With cellHeight 100 and spacing 8, i
            // = 0 covers y from 100 to 108.
            val top = i * cellHeight + i * spacing + cellHeight
            val bottom = i * cellHeight + i * spacing +spacing + cellHeight
            canvas.drawLine(
                0F, top.toFloat(), measuredWidth.toFloat(),
                bottom.toFloat(), linePaint!!
            )
        }

        //绘制纵向分割线
        for (i in 0 until columns - 1) {
            // Each vertical line spans the gap to the right of column i. With cellWidth 93 and
            // spacing 8, i = 1 covers x from 194 to 202.
            val left = i * cellWidth + i * spacing + cellWidth
            val right = i * cellWidth + i * spacing + spacing + cellWidth
            canvas.drawLine(
                left.toFloat(),
                0F, right.toFloat(), bottom.toFloat(), linePaint!!
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        LogInjectManager.info("Inject_GiftGridPageView", arrayOf<Any?>("onLayout", changed, l, t, r, b))
        val cnt: Int
        // Children beyond rows * columns are neither measured nor placed.
        cnt = if (childCount > rows * columns) {
            rows * columns
        } else {
            childCount
        }
        for (i in 0 until rows) {
            val top = i * cellHeight + i * spacing
            for (j in 0 until columns) {
                // Indexing is row-major. With 5 columns, row 1 and column 2 give child 7, placed
                // at left = 2 * cellWidth + 2 * spacing.
                val index = i * columns + j
                if (index < cnt) {
                    val child = getChildAt(index)
                    val left = j * cellWidth + j * spacing
                    child.layout(
                        left, top, left + cellWidth,
                        top + cellHeight
                    )
                }
            }
        }
    }

    /**
     * 以单元格大小按 {@linkplain MeasureSpec.EXACTLY} 测量子View
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        LogInjectManager.info(
            "Inject_GiftGridPageView",
            arrayOf<Any?>("onMeasure", widthMeasureSpec, heightMeasureSpec)
        )
        // super.onMeasure must run first because it sets measuredWidth and measuredHeight, which
        // calculateCellSize reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateCellSize()
        val width = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
        val height = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)

        var child: View
        val cnt: Int
        if (childCount > rows * columns) {
            cnt = rows * columns
        } else {
            cnt = childCount
        }

        for (i in 0 until cnt) {
            child = getChildAt(i)
            child.measure(width, height)
        }
    }
}
