package seatemojiplay

import com.yy.dreamer.seltadex.biz.bean.SeltaDexPlayInfoBean

/** Posted when a seat emoji is to be played: what the broadcast said to play. */
data class SeltaDexPlayEvent(val info: SeltaDexPlayInfoBean?)
