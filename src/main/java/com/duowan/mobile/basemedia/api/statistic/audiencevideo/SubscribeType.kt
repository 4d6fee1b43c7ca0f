package com.duowan.mobile.basemedia.api.statistic.audiencevideo

/** How the audience subscribed to the video stream reported in the flow report. */
enum class SubscribeType {
    SUBSCRIBE_OTHER
}
