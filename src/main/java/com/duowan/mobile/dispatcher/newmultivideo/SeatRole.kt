package com.duowan.mobile.dispatcher.newmultivideo

/**
 * Seat role. Every value except NONE marks an anchor seat of some kind.
 */
enum class SeatRole {
    /** 非主播位 */
    NONE,

    /** 普通对比位 */
    COMPARE,

    /** 频道对比位*/
    MATCH_CHANNEL_COMPARE,

    /** 普通访客位 */
    GUEST,

    /** 超级访客位（富可视邀请位）  */
    RICH_GUEST,

    /** 频道访客位 */
    MATCH_CHANNEL_GUEST,

}
