/*
 * Base view for a channel bottom button. It inflates a layout into itself and looks up an icon, a
 * label and a red-dot view. Clicks anywhere on the button are forwarded to the subclass's
 * onButtonClick. Subclasses may override providerLayoutRes to supply another layout, but that
 * layout must still contain the three ids looked up here. Helper methods resize the icon in dp and
 * toggle the red dot.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.noober.background.view.BLConstraintLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.util.ScreenUtil

abstract class ChannelBottomButtonBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BLConstraintLayout(context, attrs, defStyleAttr) {

    // 先加载布局，下方的视图才能查找到
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this inflate
        // must stay above the findViewById properties. providerLayoutRes runs from the base
        // constructor, before a subclass's own fields are initialized, so an override cannot rely
        // on them.
        LayoutInflater.from(context).inflate(providerLayoutRes(), this, true)
    }

    /**
     * 按钮图标视图。
     */
    val buttonImageView: ImageView = findViewById(R.id.channel_bottom_button_image)
        get() {
            LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("getButtonImageView"))
            return field
        }

    /**
     * 按钮文本视图。
     */
    val buttonTextView: TextView = findViewById(R.id.channel_bottom_button_text)
        get() {
            LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("getButtonTextView"))
            return field
        }

    /**
     * 按钮红点视图。
     */
    val buttonRedDotView: View = findViewById(R.id.channel_bottom_button_red_dot)
        get() {
            LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("getButtonRedDotView"))
            return field
        }

    /**
     * 按钮被点击时调用。
     */
    abstract fun onButtonClick()

    /**
     * 提供按钮布局资源。
     */
    protected open fun providerLayoutRes(): Int {
        LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("providerLayoutRes"))
        return R.layout.channel_layout_image_channel_bottom_button
    }

    init {
        // The listener is on the whole layout, so a tap anywhere on the button reaches
        // onButtonClick.
        setOnClickListener { view ->
            LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("_init_\$lambda-0", this, view))
            onButtonClick()
        }
    }


    /**
     * 调整内部图片大小（单位 dp）。
     */
    fun changeButtonImageSize(newSize: Float) {
        LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("changeButtonImageSize", newSize))
        // The cast assumes the icon's parent in the layout is a ConstraintLayout; any other parent
        // type throws. Width and height get the same converted value, so the icon becomes square.
        // Reassigning layoutParams also requests a new layout.
        buttonImageView.layoutParams = (buttonImageView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ScreenUtil.dp2px(context, newSize)
            height = ScreenUtil.dp2px(context, newSize)
        }
        invalidate()
    }

    /**
     * 显示底部红点提示。
     */
    fun showRedDot() {
        LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("showRedDot"))
        buttonRedDotView.visibility = View.VISIBLE
    }

    /**
     * 隐藏底部红点提示。
     */
    fun hideRedDot() {
        LogInjectManager.info("Inject_ChannelBottomButtonBase", arrayOf<Any?>("hideRedDot"))
        // GONE rather than INVISIBLE, so the hidden dot takes up no space.
        buttonRedDotView.visibility = View.GONE
    }
}
