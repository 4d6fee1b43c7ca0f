/*
 * Bottom component that builds a gift button inside its own FrameLayout. initializeButtons creates
 * the container, sets an accessibility description on it and adds a ChannelGiftButton as its
 * child. Subclasses can reach the container through the protected mGiftIconContainer.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

import android.widget.FrameLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.NewChannelBottomComponent as ChannelBottomComponent
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelGiftButton

open class CommonGiftBtnComponent : ChannelBottomComponent() {
    companion object {
        private const val TAG = "CommonGiftBtnComponent"
    }

    private var giftButton: ChannelGiftButton? = null
    /**
     * Each read and write is logged before the backing field is used.
     */
    protected var mGiftIconContainer: FrameLayout? = null
        get() {
            LogInjectManager.info("Inject_CommonGiftBtnComponent", arrayOf<Any?>("getMGiftIconContainer"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CommonGiftBtnComponent", arrayOf<Any?>("setMGiftIconContainer", value))
            field = value
        }

    override fun initializeButtons() {
        LogInjectManager.info("Inject_CommonGiftBtnComponent", arrayOf<Any?>("initializeButtons"))
        // With no context nothing is created, and both fields keep their earlier values (null on
        // the first call).
        context?.let {
            // Each call builds a new container and button, replacing the references from any
            // earlier call.
            mGiftIconContainer = FrameLayout(it).apply {
                contentDescription = "btn_bottom_send_gift"
            }
            giftButton = ChannelGiftButton(it).also { button ->
                mGiftIconContainer?.addView(button)
            }
        }
    }
}
