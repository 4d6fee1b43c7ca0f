/*
 * Hosts a graffiti drawing pad in a vertical layout, with collapse and clear buttons and a bottom
 * tip area. Init inflates the layout, reads the max count, min count and element spacing from
 * styled attributes, and passes them to the drawing controller. When the controller reports a
 * changed point list, the view switches between a minimum-count tip, a drawing state and a price
 * tip built by onCalculatePriceTipRes, and forwards the list through onGraffitiResult. Callers set
 * the callbacks and pick the icon with setGraffitiElement; a different icon clears the pad first.
 */
package com.solvario.gifttab.graffititab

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
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * 涂鸦礼物 输入视图
 * 带有收起 清空按钮
 */
class ZWGraffitiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val logTag = "ZWGraffitiView"

    private val drawView: GraffitiController

    private val centerTipsView: View // 中间描边提示
    private val bottomTipsText: TextView // 底部按钮提示文字
    private val bottomTipsNotice: View // 底部按钮提示
    private val bottomTipsPrice: ImageView // 底部按钮价格图片

    /**
     * Receives the point list, the icon id (0L when the pad is empty) and the point count.
     */
    private var graffitiResultCallback: ((List<IconInfo>, Long, Int) -> Unit)? = null
    private var closeCallback: (() -> Unit)? = null

    /**
     * Maps an icon id and a count to tip text plus a drawable resource id; a resource id of 0 or
     * less keeps the current price image.
     */
    private var priceTipCallback: ((Long, Int) -> Pair<String, Int>?)? = null

    /**
     * Minimum point count before a price tip shows; init overwrites it with the styled attribute,
     * which defaults to 10.
     */
    private var minCount: Int = 10
    /**
     * Null until updateIconName runs, and while it is null the minimum-count tip text is empty.
     */
    private var iconName: String? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.zw_graffiti_layout, this)
        drawView = findViewById<GraffitiDrawView>(R.id.graffiti_draw_view)
        centerTipsView = findViewById(R.id.graffiti_center_tips_view)
        bottomTipsText = findViewById(R.id.graffiti_bottom_tips_tv)
        bottomTipsNotice = findViewById(R.id.graffiti_bottom_tips_notice)
        bottomTipsPrice = findViewById(R.id.graffiti_bottom_tips_price)

        val ta = context.obtainStyledAttributes(attrs, GraffitiKitIds.Styleable.ATTR_IDS_A, defStyleAttr, 0)
        // Attribute indexes 1, 2 and 0 hold the max count (default 100), the min count (default
        // 10) and the element spacing (default 0.5).
        val maxCount = ta.getInt(1, 100);
        minCount = ta.getInt(2, 10);
        val space = ta.getFloat(0, 0.5f).toDouble();
        ta.recycle()

        // 收起按钮
        findViewById<View>(R.id.graffiti_close_btn).setOnClickListener {
            Log2.d(logTag, "click close btn 收起礼物栏")
            closeCallback?.invoke()
            // The close callback runs first, and then the pad is cleared.
            resetGraffitiView()
        }

        // 清空按钮
        findViewById<View>(R.id.graffiti_clear_btn).setOnClickListener {
            Log2.d(logTag, "click clear btn 清空画板")
            resetGraffitiView()
        }

        // 底部按钮
        findViewById<View>(R.id.graffiti_bottom_content).setOnClickListener {
        }

        // 如果group不设置点击 本view不能拿到触摸事件
        findViewById<View>(R.id.graffiti_top_titile_container).setOnClickListener {

        }

        initGraffitiDrawView(maxCount, minCount, space)

        // The bottom area stays hidden until updateTip first runs.
        initTipView()
    }

    /**
     * 初始化涂鸦画板
     */
    private fun initGraffitiDrawView(maxCount: Int, minCount: Int, space: Double) {
        drawView.setOnPointChangeListener(object : GraffitiController.PointsChangeListener {
            override fun onPointsChange(list: List<IconInfo>) {
                val size = list.size
                // The empty-list case shows the notice and the minimum tip, and reports icon id 0L
                // with count 0.
                if (size < 1) {
                    bottomTipsNotice.visibility = VISIBLE
                    bottomTipsPrice.visibility = GONE
                    updateTip(minCount)
                    onGraffitiResult?.invoke(list, 0L, size)
                } else if (size in 1 until minCount) {
                    // 涂抹中
                    centerTipsView.visibility = GONE
                } else {
                    // At or above the minimum, the first point's icon id and the count build the
                    // tip; a null result keeps the previous text.
                    onCalculatePriceTipRes?.invoke(list[0].iconId, size)?.let { priceText ->
                        bottomTipsText.text = priceText.first
                        if (priceText.second > 0) {
                            bottomTipsPrice.setImageResource(priceText.second)
                        }

                    }
                    // Results are reported only from the minimum count upward or when the list
                    // empties, not while the count is below the minimum.
                    onGraffitiResult?.invoke(list, list[0].iconId, size)
                    bottomTipsNotice.visibility = GONE
                    bottomTipsPrice.visibility = VISIBLE
                }
            }

            override fun onToastMaxCount(maxCount: Int) {
                // 最多发送x个
                ToastUtil.show("涂鸦礼物最多发送${maxCount}个", Toast.LENGTH_SHORT)
            }
        })

        setMaxCount(maxCount)
        setMinCount(minCount)
        setElementsSpace(space.toFloat())
    }

    private fun initTipView() {
        // INVISIBLE keeps the space in the layout while the area is hidden.
        findViewById<View>(R.id.graffiti_bottom_content).visibility = INVISIBLE
    }

    private fun resetGraffitiView() {
        drawView.clear()
        // Brings back the centre outline hint, which hides while drawing is in progress.
        centerTipsView.visibility = VISIBLE
    }

    private fun updateTip(minCount: Int) {
        findViewById<View>(R.id.graffiti_bottom_content).visibility = VISIBLE
        bottomTipsText.text =
            iconName?.let { resources.getString(R.string.zw_graffiti_tips, minCount, it) } ?: ""
    }

    fun reset() {
        resetGraffitiView()
    }

    /**
     * 添加涂鸦元素
     */
    fun setGraffitiElement(iconId: Long, bitmap: Bitmap) {
        Log2.d(logTag, "setGraffitiElement")
        // If the pad holds a different icon, it is cleared before the new element is set.
        if (!drawView.isSameIcon(iconId)) {
            resetGraffitiView()
        }
        drawView.setGraffitiElement(iconId, bitmap)
    }

    fun updateIconName(iconName: String) {
        // An unchanged non-null name returns early; any new name shows the bottom area and
        // rewrites the tip.
        if (this.iconName != null && this.iconName == iconName) {
            return
        }
        this.iconName = iconName
        updateTip(minCount)
    }

    /**
     * 获取画板view
     */
    fun getMGraffitiDrawView(): GraffitiController {
        return drawView
    }

    // public API
    var onCalculatePriceTipRes: ((Long, Int) -> Pair<String, Int>?)?
        get() = priceTipCallback
        set(value) {
            priceTipCallback = value
        }

    var onCloseEvent: (() -> Unit)?
        get() = closeCallback
        set(value) {
            closeCallback = value
        }

    var onGraffitiResult: ((List<IconInfo>, Long, Int) -> Unit)?
        get() = graffitiResultCallback
        set(value) {
            graffitiResultCallback = value
        }

    fun getViewSize(): Pair<Int, Int> {
        val viewSize = drawView.getViewSize()
        Log2.d(logTag, "width:${viewSize.first}, height:${viewSize.second}")
        return viewSize
    }

    fun setElementsSpace(space: Float) {
        drawView.setElementsSpace(space)
    }

    /**
     * 最大发送数
     */
    fun setMaxCount(count: Int) {
        drawView.setMaxCount(count)
    }

    /**
     * 最小发送数
     */
    fun setMinCount(count: Int) {
        // Only the controller is updated: the minCount field and the threshold the listener
        // captured keep their init values, so the tips still use the old minimum.
        drawView.setMinCount(count)
    }
}
