/*
 * A channel bottom-bar button that takes its construction and click dispatch from
 * ChannelBottomButtonBase and supplies only the click handling.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.util.AttributeSet

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase

class ChannelUpDownMicButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    /**
     * On a click, the only action is an info log entry tagged for this button.
     */
    override fun onButtonClick() {
        LogInjectManager.info("Inject_ChannelUpDownMicButton", *arrayOf<Any>("onClick"))
    }

}
