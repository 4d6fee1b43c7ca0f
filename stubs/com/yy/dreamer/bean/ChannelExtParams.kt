// Stand-in for the host app's channel start parameters (com.yy.dreamer.bean.ChannelExtParams): the JSON a room link
// carries for what to open on entering.
package com.yy.dreamer.bean

class ChannelExtParams {
    var action: String? = null
    var params: Map<String, Any?>? = null

    /** What to open: a web page (2 half screen, 4 centre), the gift panel (3), a game (1, 6), an entry (7) ... */
    var type: Int = 0
    var url: String = ""

    /** The game to launch, and where its UI comes from. */
    var gameId: Long = 0L
    var gameUIFrom: Int = 0

    /** The game-center entry to open, with its parameters. */
    var entryId: Long = 0L
    var entryParamsStr: String? = null

    /** The gift panel's tab, the receiver and the gift to select. */
    var giftTabId: Int = 0
    var giftTargetUid: Long = 0L
    var giftId: Int = 0
}
