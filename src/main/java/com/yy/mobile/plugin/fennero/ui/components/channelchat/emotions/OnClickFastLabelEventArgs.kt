/*
 * Mutable holder of a clicked fast label's text and its loc string.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions

class OnClickFastLabelEventArgs(text: String, loc: String) {
    var text: String = text

    var loc: String = loc

}
