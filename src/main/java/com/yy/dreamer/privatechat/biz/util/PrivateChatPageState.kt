package com.yy.dreamer.privatechat.biz.util

/**
 * The private chat page's state: whether a JS web window is already showing for the chat, in
 * which case no second one is opened.
 */
class PrivateChatPageState {
    var jsWindowShowing: Boolean = false

    fun canShowJSWindowsUid(): Boolean = jsWindowShowing
}
