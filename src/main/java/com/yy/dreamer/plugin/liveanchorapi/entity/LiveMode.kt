package com.yy.dreamer.plugin.liveanchorapi.entity

/** How the anchor is live: with video or as radio (voice only). */
enum class LiveMode {
    Video,
    Radio
}
