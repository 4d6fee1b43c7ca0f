package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import com.yy.mobile.EventBus
import playcenter.SwipeInterceptorMessage

/**
 * Each call posts a fresh SwipeInterceptorMessage on the default EventBus.
 */
private object ChannelSeatEmotionOnClick : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(SwipeInterceptorMessage())
    }
}
