// Stand-in for the host app's ad request context (com.yy.dreamer.adapi.model.AdRoomContext): the room an ad is asked
// for.
package com.yy.dreamer.adapi.model

data class AdRoomContext(val topSid: Long? = null, val subSid: Long? = null, val roomType: AdRoomType? = null)
