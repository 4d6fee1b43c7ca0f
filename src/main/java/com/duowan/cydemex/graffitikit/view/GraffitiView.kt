/*
 * Hosts a drawing board where the user paints repeated copies of one icon, and turns the drawn
 * point list into bottom tips and host callbacks. The init block inflates the layout, reads three
 * styled attributes, wires the close and clear buttons, and then registers a points listener on
 * the draw controller before applying the limits. Each points change takes one of three branches,
 * chosen by comparing the point count with the stored minimum. currentMinCount mirrors the
 * controller's minimum, so minimum changes should go through setMinCount to keep the empty-board
 * tip text in step.
 */
package com.duowan.cydemex.graffitikit.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.log.Log2
import app.svga.upload.IconInfo
import com.duowan.cydemex.graffitikit.GraffitiKitIds
import com.duowan.cydemex.graffitikit.draw.GraffitiController
import com.duowan.cydemex.graffitikit.draw.GraffitiDrawView
import com.yy.mobile.lib.dorviria.R

class GraffitiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Called with the points, the first point's icon id and the point count once the count reaches
     * the minimum, and with id 0 and count 0 when the board becomes empty.
     */
    var onGraffitiResult: ((elements: List<IconInfo>, iconId: Long, count: Int) -> Unit)? = null
    var onCloseEvent: (() -> Unit)? = null
    /**
     * Returns the tip text and a drawable resource id; an id of 0 or less keeps whatever price
     * image is already shown.
     */
    var onCalculatePriceTipRes: ((iconId: Long, count: Int) -> Pair<String, Int>)? = null

    private val logTag = "Graffiti"

    /**
     * Only setMinCount writes this value; it fills the placeholder in the empty-board tip string.
     */
    private var currentMinCount = 0

    var mGraffitiDrawView: GraffitiController
        private set

    private lateinit var centerTipsView: View  //! widget that tips draw graffiti in the middle of the graffiti view

    private lateinit var bottomTipsText: TextView //! show tips in the bottom
    private lateinit var bottomTipsNotice: View // points notice
    private lateinit var bottomTipsPrice: ImageView //! price in the bottom

    init {
        orientation = VERTICAL

        View.inflate(context, R.layout.cydemex_svga_export_layout_graffiti_view, this)

        mGraffitiDrawView = findViewById<GraffitiDrawView>(R.id.graffiti_draw_view)

        centerTipsView = findViewById(R.id.graffiti_center_tips_view)

        bottomTipsText = findViewById(R.id.graffiti_bottom_tips_tv)
        bottomTipsNotice = findViewById(R.id.graffiti_bottom_tips_notice)
        bottomTipsPrice = findViewById(R.id.graffiti_bottom_tips_price)



        // Indices 0, 1 and 2 are positions in GraffitiKitIds.Styleable.ATTR_IDS_A, with defaults
        // of 100 for the maximum, 10 for the minimum and 0.5 for the spacing; all reads must
        // happen before recycle.
        val typedArray = context.obtainStyledAttributes(attrs, GraffitiKitIds.Styleable.ATTR_IDS_A, defStyleAttr, 0)
        val attrMaxCount = typedArray.getInt(1, 100)
        val attrMinCount = typedArray.getInt(2, 10)
        val attrSpace = typedArray.getFloat(0, 0.5f).toDouble()
        typedArray.recycle()
        //! setup

        findViewById<View>(R.id.graffiti_close_btn).setOnClickListener {
            Log2.d(logTag, "click close btn 收起礼物栏")
            onCloseEvent?.invoke()

            // Closing also wipes the board and brings back the centre hint, so the panel reopens
            // empty.
            clearAndShow()

        }
        findViewById<View>(R.id.graffiti_clear_btn).setOnClickListener {
            Log2.d(logTag, "click clear btn 清空画板")

            clearAndShow()
        }
        findViewById<View>(R.id.graffiti_bottom_content).setOnClickListener(BottomContentClickListener)
        findViewById<View>(R.id.graffiti_top_titile_container).setOnClickListener(TitleContainerClickListener)

        configureDrawView(attrMaxCount, attrMinCount, attrSpace)

    }


    private fun configureDrawView(maxCount: Int, minCount: Int, space: Double) {

        mGraffitiDrawView.setOnPointChangeListener(object : GraffitiController.PointsChangeListener {
            override fun onPointsChange(points: List<IconInfo>) {
                val count = points.size
                // With a count of 0, the notice replaces the price image and the host is told the
                // selection is empty.
                if (count <= 0) {
                    bottomTipsNotice.visibility = View.VISIBLE
                    bottomTipsPrice.visibility = View.GONE
                    bottomTipsText.text = resources.getString(R.string.cydemex_graffiti_tips, currentMinCount)

                    onGraffitiResult?.invoke(points, 0, count)
                } else if (count < currentMinCount) {
                    centerTipsView.visibility = View.GONE
                } else {
                    // For example, with a minimum of 10 and 12 points drawn, this passes the first
                    // point's iconId and 12, and the same pair then goes to onGraffitiResult.
                    val ret = onCalculatePriceTipRes?.invoke(points.first().iconId, points.size)

                    ret?.apply {
                        bottomTipsText.text = first
                        if (second > 0) {
                            bottomTipsPrice.setImageResource(second)
                        }
                    }

                    onGraffitiResult?.invoke(points, points.first().iconId, points.size)

                    bottomTipsNotice.visibility = View.GONE
                    bottomTipsPrice.visibility = View.VISIBLE
                }
            }

            override fun onToastMaxCount(maxCount: Int) {
                Toast.makeText(context, "涂鸦礼物最多发送${maxCount}个", Toast.LENGTH_SHORT).show()
            }
        })
        // The listener is registered first, so any points event raised while these limits are
        // applied is already handled; the wrapper methods are used so that currentMinCount is set
        // too.
        setMaxCount(maxCount)
        setMinCount(minCount)
        setElementsSpace(space.toFloat())
    }

    private fun clearAndShow() {
        mGraffitiDrawView.clear()
        centerTipsView.visibility = View.VISIBLE
    }

    fun reset() {
        clearAndShow()
    }

    fun addGraffitiElement(iconId: Long, image: Bitmap) {
        Log2.d(logTag, "setGraffitiElement")
        // Drawing a different icon first clears the board, so every point on it shares one iconId,
        // which the listener relies on when it reads points.first().
        if (!mGraffitiDrawView.isSameIcon(iconId)) { // 如果不是同一个，则清空之前的数据
            clearAndShow()
        }

        mGraffitiDrawView.setGraffitiElement(iconId, image)
    }


    fun getViewSize(): Pair<Int, Int> {
        val pair = mGraffitiDrawView.getViewSize()
        Log2.d(logTag, "width:${pair.first}, height:${pair.second}")
        return pair
    }

    ///####### export methods

    fun setElementsSpace(space: Float) = mGraffitiDrawView.setElementsSpace(space)

    fun setMaxCount(count: Int) = mGraffitiDrawView.setMaxCount(count)

    /**
     * Forwards the minimum to the controller, returns the controller's result, and records the
     * minimum for the tip text.
     */
    fun setMinCount(count: Int) = mGraffitiDrawView.setMinCount(count).also { currentMinCount = count }

    private object BottomContentClickListener: OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    private object TitleContainerClickListener: OnClickListener {
        override fun onClick(v: View?) {

        }
    }
}
