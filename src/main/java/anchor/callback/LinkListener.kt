/*
 * Callback that reports only success or failure of sending, without error detail.
 */
package anchor.callback

/**
 * 连麦相关的回调
 */

interface LinkListener {
    fun onSendLink(isSuccess: Boolean)
}
