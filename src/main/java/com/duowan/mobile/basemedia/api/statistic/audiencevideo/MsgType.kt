package com.duowan.mobile.basemedia.api.statistic.audiencevideo

/** How the audience video flow report was triggered: manually, or from an IM or private message. */
enum class MsgType {
    MSG_TYPE_MANUAL,
    IM,
    PRIVATE
}
