package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

/**
 * Lets the host allow single-user picking and show the full-mic refusal notice.
 */
interface MicRewardChooseListener {

    /**
     * 是否可以单独选择一个麦上用户
     */
    fun onOneMicCanSelect(): Boolean

    /**
     * 全麦不能选的提示
     *
     */
    fun onAllMicCannotSelectToast()


}

/** The names the all-mic reward pickers use for this listener. */
typealias AllMicInterceptor = MicRewardChooseListener
typealias AllMicOptionInterceptor = MicRewardChooseListener
