package event2

/**
 * @Description 是否显示发送按钮
 */
data class ShowGiftSendButtonEvent(var showSendButton:Boolean) {
    /** Whether the send button shows, under the name the panel reads. */
    val isShow: Boolean get() = showSendButton
}
