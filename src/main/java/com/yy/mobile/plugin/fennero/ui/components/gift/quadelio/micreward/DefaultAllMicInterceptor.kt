package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import com.yy.peiwan.baseui.widget.toast.ToastUtil

open class DefaultAllMicInterceptor : AllMicInterceptor {
    /**
     * Single-mic selection is refused unless a subclass overrides this.
     */
    override fun onOneMicCanSelect(): Boolean = false

    override fun onAllMicCannotSelectToast() {
        ToastUtil.showToast("该礼物暂不支持全麦打赏")
    }
}

/** The reward list view builds the default under this name. */
typealias DefaultAllMicOptionInterceptor = DefaultAllMicInterceptor
