/*
 * A collapsible floating pill that, when expanded, shows up to three audio effect shortcut buttons
 * and plays an effect on tap, reaching the player and the statistics reporter through
 * ServiceLocator. Tapping the icon while collapsed expands it. Tapping it again opens the control
 * panel, and the minimise button collapses it. Visual state comes from isShown: updateBackground,
 * refreshEffectViews and the minimise button are all switched together in show and hide. When
 * isRightSide is set, every change that alters the widget's width is followed by
 * scheduleAdjustLocation, which keeps its right edge pinned to the DraggedLayout given by
 * setDraggedLayout.
 */
package com.yy.common.meltavo.biz.ui.widget

import ServiceLocator2.ServiceLocator
import app.meltavo.callback.MeltaVoController
import statistic.StatisticReporter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.core.wellato.HeartStatistics
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.widget.DraggedLayout

class AudioEffectShortCutFloatingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BLLinearLayout(context, attrs, defStyleAttr) {

    /** 是否展示中 */
    private var isShown = false

    /**
     * Shown only while expanded and collapses the widget when tapped.
     */
    private var minimalButton : ImageView? = null

    /**
     * Container whose width and position map are used to re-anchor this view; cleared on detach.
     */
    private var draggedLayout : DraggedLayout? = null

    /**
     * The three shortcut slots, indexed in the same order as audioEffectList.
     */
    private val effectViews : Array<BLTextView?> = arrayOfNulls(3)

    private var isRightSide = true

    /**
     * Starts as the controller's shortcut list from init and is replaced through
     * setAudioEffectList.
     */
    private var audioEffectList: List<AudioEffectInfo>? = null

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_homeapi_audio_effect_short_cut_floating_view, this, true)
        initViews()
        updateBackground()
        // The list is only loaded here, because refreshEffectViews does nothing until the widget
        // is shown.
        audioEffectList = ServiceLocator.getService(MeltaVoController::class.java)?.getAudioEffectShortcutList()
    }

    // Keeps the widget aligned to the right edge of the dragged layout after its width changes
    private fun scheduleAdjustLocation() {
        // Posting twice defers measuring until after the layout work queued by the visibility
        // change, so measuredWidth reflects the new content.
        draggedLayout?.post {
            post {
                draggedLayout?.let {
                    val widgetWidth = this.measuredWidth
                    val draggedWidth = it.measuredWidth
                    // For example, a dragged layout 1080 wide and a widget 300 wide give left 780,
                    // so the right edge stays at 1080.
                    val left = draggedWidth - widgetWidth
                    Logger.info(TAG, "adjustLocation widgetWidth=$widgetWidth, draggedLayoutWidth=$draggedWidth, left=$left")
                    layout(left, top, widgetWidth + left, bottom)
                    // Records the new position in the dragged layout's map so its stored position
                    // for this view matches the manual layout call.
                    it.viewPositions[this] = Pair(left, top)
                }
            }
        }
    }

    /**
     * The panel opens only when the context is a FragmentActivity; otherwise a tap on an expanded
     * widget does nothing.
     */
    private fun onIconClick() {
        if (isShown) {
            if (context is FragmentActivity) {
                ServiceLocator.getService(MeltaVoController::class.java)
                        ?.showMeltaVoControlPanel((context as FragmentActivity), (context as FragmentActivity).supportFragmentManager)
                ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic("60141449","n2212", emptyMap())
            }
        } else {
            show()
            if (isRightSide) {
                scheduleAdjustLocation()
            }
        }
    }

    /**
     * Called from init after inflation, so every findViewById lookup here can resolve.
     */
    private fun initViews() {
        findViewById<View>(R.id.homeapi_iv_bgm_floating_icon).setOnClickListener { onIconClick() }
        minimalButton = findViewById(R.id.homeapi_iv_minimal_button)
        minimalButton?.setOnClickListener {
            hide()
            if (isRightSide) {
                scheduleAdjustLocation()
            }
        }
        effectViews[0] = findViewById(R.id.homeapi_tv_audio_effect_1)
        effectViews[1] = findViewById(R.id.homeapi_tv_audio_effect_2)
        effectViews[2] = findViewById(R.id.homeapi_tv_audio_effect_3)
        effectViews[0]?.setOnClickListener { onEffectClick(it) }
        effectViews[1]?.setOnClickListener { onEffectClick(it) }
        effectViews[2]?.setOnClickListener { onEffectClick(it) }
    }

    /**
     * The tag is set by refreshEffectViews. A slot with a null tag plays and reports nothing.
     */
    private fun onEffectClick(view: View) {
        val effect = view.tag
        if (effect is AudioEffectInfo) {
            playAudioEffect(effect)
            val params = HashMap<String, String>()
            params["prod_id"] = HeartStatistics.instance().getProdId().toString()
            ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic("10718", "0002", params)
        }
    }

    private fun playAudioEffect(audioEffectInfo: AudioEffectInfo) {
        ServiceLocator.getService(MeltaVoController::class.java)?.startPlayAudioEffect(audioEffectInfo)
    }

    /**
     * The corner radius is 19dp, and the fill colour switches between the expanded and collapsed
     * palettes according to isShown.
     */
    private fun updateBackground() {
        val background = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtil.dp2px(context, 19.0f).toFloat())
                .setSolidColor(if (isShown) ColorUtil.getColor(R.color.color_black_80) else ColorUtil.getColor(R.color.color_gray_232C3B_98))
                .build()
        this.background = background
    }

    /**
     * Slots beyond the list's size get a null tag and are hidden. For example, a two-item list
     * shows slots 0 and 1 and hides slot 2.
     */
    private fun refreshEffectViews() {
        if (isShown) {
            for (i in 0..2) {
                if (!StringUtils2.isEmpty(audioEffectList) && i < audioEffectList!!.size) {
                    effectViews[i]?.tag = audioEffectList!![i]
                    effectViews[i]?.text = audioEffectList!![i].name
                    effectViews[i]?.visibility = View.VISIBLE
                } else {
                    effectViews[i]?.tag = null
                    effectViews[i]?.visibility = View.GONE
                }
            }
        }
    }

    fun show() {
        isShown = true
        updateBackground()
        refreshEffectViews()
        minimalButton?.visibility = View.VISIBLE
    }

    fun hide() {
        isShown = false
        updateBackground()
        minimalButton?.visibility = View.GONE
        // All slots are hidden without refreshEffectViews, since that method returns early once
        // isShown is false.
        effectViews.forEach { it?.visibility = View.GONE }
    }

    /**
     * While collapsed, the list is only stored and is applied on the next show.
     */
    fun setAudioEffectList(audioEffectList: List<AudioEffectInfo>) {
        this.audioEffectList = audioEffectList
        refreshEffectViews()
        if (isShown && isRightSide) {
            scheduleAdjustLocation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending posted adjustments then find a null layout and skip their work.
        draggedLayout = null
    }

    fun setDraggedLayout(layout: DraggedLayout) {
        this.draggedLayout = layout
    }

    /**
     * Only when this is true do expand, collapse and list changes re-anchor the widget to the
     * right edge.
     */
    fun setIsRightSide(isRightSide: Boolean) {
        this.isRightSide = isRightSide
    }

    companion object{
        const val TAG = "AudioEffectShortCutFloatingView"
    }
}
