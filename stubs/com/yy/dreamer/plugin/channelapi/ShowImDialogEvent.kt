// Stand-in for the host app's event (com.yy.dreamer.plugin.channelapi.ShowImDialogEvent): asks the room to show the
// private message dialog, with the user to chat with and an optional default text.
package com.yy.dreamer.plugin.channelapi

class ShowImDialogEvent(val uid: Long = 0L, val defaultMsg: String? = null)
