/*
 * A pendant view that reuses the task button layout and draws a PendantItem by the status stored
 * in its extras under TASK_STATUS_KEY. renderViewBy maps the status to a show helper, and every
 * helper funnels into showTaskUi. showTaskUi sets the icon background, the icon image, the title
 * text and the title background, falling back to default drawables. updateProgress changes only
 * the title text, so it can refresh a countdown label without redrawing the rest.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntegerRes
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.noober.background.view.BLConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import test.dreamer.mobile.pendantview.PendantItem

class ChannelTaskPendantItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BLConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ChannelTaskPendantItem"
        /**
         * Public so producers of PendantItem extras can write the status under the same key.
         */
        const val TASK_STATUS_KEY = "task_status"
    }

    private val iconView: ImageView
    private val titleView: TextView
    private val svgaView : SVGAImageView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.channel_layout_task_bottom_button, this, true)
        iconView = findViewById(R.id.task_button_image)
        titleView = findViewById(R.id.task_button_text_tip)
        svgaView = findViewById(R.id.task_button_svga)
    }

    fun renderViewBy(pendantItem: PendantItem) {
        LogInjectManager.info("Inject_ChannelTaskPendantItem","renderViewBy",pendantItem)
        // The extra may hold any type and is parsed via toString; e.g. "2" or the Int 2 both give
        // 2, while a missing or non-numeric value gives 0.
        val status = pendantItem.extras?.get(TASK_STATUS_KEY)?.toString()?.toIntOrNull() ?: 0
        when {
            status == STATUS.HAS_TASK.values -> {
                Logger.i(TAG, "#taskcenter# STATUS.HAS_TASK")
                showReceiveRewards(pendantItem)
            }

            status == STATUS.COUNT_DOWN.values -> {
                Logger.i(TAG, "#taskcenter# STATUS.COUNT_DOWN")
                showCountDown(pendantItem)
            }

            status == STATUS.HAS_TASK_NO_COUNT_DOWN.values -> {
                Logger.i(TAG, "#taskcenter# STATUS.HAS_TASK_NO_COUNT_DOWN")
                showTasksWaiting(pendantItem)
            }

            else -> {
                Logger.i(TAG, "#taskcenter# STATUS else->明日再来")
                showNoRewards()
            }
        }

    }

    private fun showReceiveRewards(item: PendantItem) {
        LogInjectManager.info("Inject_ChannelTaskPendantItem","showReceiveRewards",item)
        // Uses the selector background for the icon and a fixed claim-reward label on the finish
        // background.
        showTaskUi(
            item.iconUrl, R.drawable.capi_ic_task_bg_selector, "领奖励", R.drawable.bg_channel_task_center_finish
        )
    }

    private fun showCountDown(item: PendantItem) {
        LogInjectManager.info("Inject_ChannelTaskPendantItem","showCountDown",item)
        // No text is passed, so the title keeps whatever updateProgress last wrote, but it is
        // still shown because the countdown background is non-zero.
        showTaskUi(item.iconUrl, null, null, R.drawable.bg_channel_task_center_countdown)
    }

    private fun showTasksWaiting(item: PendantItem) {
        LogInjectManager.info("Inject_ChannelTaskPendantItem","showTasksWaiting",item)
        showTaskUi(item.iconUrl, null, "待完成", R.drawable.bg_channel_task_center_finish)
    }

    /**
     * Visibility is untouched, so a title hidden by showNoRewards stays hidden.
     */
    fun updateProgress(title: String) {
        LogInjectManager.info("Inject_ChannelTaskPendantItem","updateProgress",title)
        titleView.text = title
    }

    private fun showNoRewards() {
        LogInjectManager.info("Inject_ChannelTaskPendantItem","showNoRewards")
        // All defaults: normal icon background, bundled icon and a hidden title.
        showTaskUi()
    }

    private fun showTaskUi(
        icon: String? = null, @IntegerRes bg: Int? = null, text: String? = null, @IntegerRes titleBg: Int = 0
    ) {
        LogInjectManager.info("Inject_ChannelTaskPendantItem","showTaskUi",icon,bg,text,titleBg)
        iconView.setBackgroundResource(bg ?: R.drawable.capi_ic_task_bg_normal)

        // An empty URL uses the bundled icon directly; otherwise that drawable is passed as the
        // third argument to the remote load.
        if (icon.isNullOrEmpty()) {
            iconView.setImageResource(R.drawable.capi_ic_task_icon)
        } else {
            ImageManager.instance().loadImage(icon, iconView, R.drawable.capi_ic_task_icon)
        }

        // The title is hidden only when both text and background are absent, and a null text
        // leaves the existing text as it is.
        if (text.isNullOrEmpty() && titleBg == 0) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            if (!text.isNullOrEmpty()) {
                titleView.text = text
            }
            // A zero titleBg with non-empty text removes the title background.
            titleView.setBackgroundResource(titleBg)
        }
    }

}
