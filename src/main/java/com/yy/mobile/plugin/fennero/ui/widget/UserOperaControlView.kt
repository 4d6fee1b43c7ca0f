/*
 * Inflates a fixed layout into this frame, gives it a rounded solid background, and on each setup
 * call fills the title, icon and badge from a ControlConfig.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.peiwan.util.KtExtentionsUtil.loadImage

class UserOperaControlView : FrameLayout {

    private val titleView: TextView
    private val iconView: ImageView
    private val badgeView: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Because attachToRoot is true, inflate returns this view itself, so the lookups below
        // search its newly added children.
        val layout = LayoutInflater.from(context).inflate(R.layout.view_user_opera_control, this, true)
        // The background is built in code with an 8 dp corner radius, converted to pixels, so it
        // does not come from the layout.
        background = DrawableCreator.Builder()
                .setSolidColor(ContextCompat.getColor(context, R.color.color_black_20))
                .setCornersRadius(DensityUtil.dp2px(8).toFloat())
                .build()
        titleView = layout.findViewById(R.id.user_opera_control_text)
        iconView = layout.findViewById(R.id.user_opera_control_icon)
        badgeView = layout.findViewById(R.id.user_opera_control_badge)
    }

    fun setup(config: ControlConfig) {
        LogInjectManager.info("Inject_UserOperaControlView", arrayOf<Any?>("setup", config))
        // setup always makes the view visible, so a caller that hid it shows it again by calling
        // setup.
        visibility = View.VISIBLE
        titleView.text = config.text
        titleView.setTextColor(config.textColor)
        // A non-empty URL takes precedence over iconRes; with no URL and an iconRes of 0 or -1,
        // the icon keeps whatever image it already had, such as one from an earlier setup.
        if (config.iconUrl.isNullOrEmpty()) {
            if (config.iconRes != 0 && config.iconRes != -1) {
                iconView.setImageResource(config.iconRes)
            }
        } else {
            iconView.loadImage(config.iconUrl)
        }
        // Zero or negative counts hide the badge; counts above 99 are capped in the text, so 150
        // shows "99+" while 7 shows "7".
        if (config.badge <= 0) {
            badgeView.visibility = View.GONE
        } else {
            badgeView.visibility = View.VISIBLE
            badgeView.text = if (config.badge > 99) "99+" else config.badge.toString()
        }
    }
}
