/*
 * Tracks whether the floating panel is visible, whether it is expanded, and which edge it is
 * hidden against, and keeps the switch button, ball image and mic click area in step with that
 * state. toggle switches between expand and collapse; each one sets the flag and the icon, passes
 * the change to the panel and reports swth_ste "1" or "0". hidePanel and showPanel return early
 * when visibility already matches. Otherwise they set visible, reset expanded and the switch icon
 * at once, but change hideDirection, the ball image and the mic view only inside the callback
 * given to the panel.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import statistic.StatisticReporter as StatisticsService
import android.view.View
import android.widget.ImageView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.KtExtentionsUtil.loadImage

/**
 * The constructor argument only seeds the expanded flag and does not set the switch icon, so it
 * decides whether the first toggle calls expand or collapse.
 */
class PanelState(private val panel: FloatWindowPanel, expanded: Boolean) {

    private val switchBtn = panel.findViewById<ImageView>(R.id.switch_panel_btn)
    private val ballImg = panel.findViewById<ImageView>(R.id.ball_img)
    private val clickMicView = panel.findViewById<View>(R.id.click_mic_view)

    /**
     * Starts true, so showPanel does nothing until hidePanel has run at least once.
     */
    private var visible = true
    private var expanded = expanded

    // -1:hide at left; 0:not hiding ; 1:hide at right.
    private var hideDirection = 0

    private fun collapse() {
        LogInjectManager.info("Inject_PanelState", "collapse")
        expanded = false
        switchBtn.setImageResource(R.drawable.ic_float_collapse_state)
        panel.collapse()
        // The event is sent only when DartsApi returns a StatisticsService; a null result skips it
        // without error.
        DartsApi.getDartsNullable(StatisticsService::class.java)?.sendEventStatistic("60139680", "n2212", mapOf("swth_ste" to "0"))
    }

    private fun expand() {
        LogInjectManager.info("Inject_PanelState", "expand")
        expanded = true
        switchBtn.setImageResource(R.drawable.ic_float_expand_state)
        panel.expand()
        DartsApi.getDartsNullable(StatisticsService::class.java)?.sendEventStatistic("60139680", "n2212", mapOf("swth_ste" to "1"))
    }

    /**
     * 收起浮窗
     * @param fromLeft true:浮窗靠左隐藏，false:浮窗靠右隐藏
     */
    fun hidePanel(fromLeft: Boolean) {
        LogInjectManager.info("Inject_PanelState", "hidePanel", fromLeft)
        // A second hide while already hidden is ignored, so hideDirection keeps the side from the
        // first call.
        if (!visible) return
        // visible and expanded below are set right away, but hideDirection is set only when the
        // panel invokes this lambda. Until then visible is false while isHiding still returns
        // false.
        panel.hidePanel(fromLeft) {
            LogInjectManager.info("Inject_PanelState\$hidePanel\$1", "invoke", it)
            // Example: hidePanel(true) stores -1, so isHideAtLeft is true; hidePanel(false) stores
            // 1, so isHiding is true and isHideAtLeft is false.
            hideDirection = if (fromLeft) -1 else 1
            ballImg.setImageResource(R.drawable.ic_float_hiding)
            clickMicView.visibility = View.GONE
        }
        visible = false
        // Hiding drops the panel to collapsed, so the next toggle expands it.
        expanded = false
        switchBtn.setImageResource(R.drawable.ic_float_collapse_state)
    }

    /**
     * 是否在左边隐藏状态
     */
    fun isHideAtLeft(): Boolean {
        LogInjectManager.info("Inject_PanelState", "isHideAtLeft")
        return hideDirection == -1
    }

    /**
     * 是否处于隐藏状态
     */
    fun isHiding(): Boolean {
        LogInjectManager.info("Inject_PanelState", "isHiding")
        // Both sides count: -1 and 1 mean hiding, and only 0 means not hiding.
        return hideDirection != 0
    }

    /**
     * 展示浮窗
     */
    fun showPanel(withAnimation: Boolean) {
        LogInjectManager.info("Inject_PanelState", "showPanel", withAnimation)
        LogUtil.debug("FloatWindowPanel", "SQR showPanel $visible")
        if (visible) return
        panel.showPanel(withAnimation) {
            LogInjectManager.info("Inject_PanelState\$showPanel\$1", "invoke", it)
            // Clearing the side makes isHiding false. The ball image is reloaded only when its tag
            // holds a String URL; otherwise the hiding icon set by hidePanel stays.
            hideDirection = 0
            (ballImg.tag as? String)?.let { url ->
                ballImg.loadImage(url)
            }
            clickMicView.visibility = View.VISIBLE
        }
        visible = true
        // Showing also resets to collapsed, matching the collapse icon set on the next line.
        expanded = false
        switchBtn.setImageResource(R.drawable.ic_float_collapse_state)
    }

    fun toggle() {
        LogInjectManager.info("Inject_PanelState", "toggle")
        if (expanded) {
            collapse()
        } else {
            expand()
        }
    }

}
