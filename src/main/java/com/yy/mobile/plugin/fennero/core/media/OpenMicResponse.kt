/*
 * Result of a mic open attempt: a code from the companion constants plus an optional message, with
 * showError as an overridable way to report it.
 */
package com.yy.mobile.plugin.fennero.core.media

import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.toast.ToastUtil

open class OpenMicResponse constructor(val code: Int, val msg: String? = null) {

    companion object {

        /**
         * 成功
         */
        const val SUCCESS = 1

        /**
         * 异步成功
         */
        const val PENDING = 2

        /**
         * 失败
         */
        const val FAILURE = -1

        /**
         * 不允许打开麦克风
         */
        const val NOT_ALLOWED = -2

        /**
         * 取消打开
         */
        const val CANCELLED = -100

        /**
         * 超时
         */
        const val TIMEOUT = -3

        /**
         * 系统繁忙
         */
        const val BUSY = -4

    }

    val isPending: Boolean
        get() = code == PENDING

    /**
     * Only code 1 counts as success; PENDING (2) is false here and must be checked through
     * isPending.
     */
    val isSuccess: Boolean
        get() = code == SUCCESS

    open fun showError() {
        // A null or blank msg falls back to the generic open_mic_failed string resource.
        if (msg.isNullOrBlank()) {
            ToastUtil.showToast(R.string.open_mic_failed, 0)
        } else {
            ToastUtil.showToast(msg, 0)
        }
    }

    override fun toString(): String {
        return "OpenMicResponse:{ code: $code, msg: $msg }"
    }

}
