// Stand-in for the host app's event (com.yy.dreamer.plugin.channelapi.ShowImDialogEvent): asks the room to show the
// private message dialog.
package com.yy.dreamer.plugin.channelapi

class ShowImDialogEvent
