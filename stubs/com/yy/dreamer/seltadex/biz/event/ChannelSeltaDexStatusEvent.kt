// Stand-in for the host app's event (com.yy.dreamer.seltadex.biz.event.ChannelSeltaDexStatusEvent): the room's
// emoji panel state changed.
package com.yy.dreamer.seltadex.biz.event

class ChannelSeltaDexStatusEvent
