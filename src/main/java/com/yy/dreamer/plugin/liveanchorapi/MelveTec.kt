package com.yy.dreamer.plugin.liveanchorapi

import com.yy.android.sniper.api.darts.DartsApi

/** 是否处于手机直播状态。 */
fun isMelveTec(): Boolean =
    DartsApi.getDartsNullable(LiveConfigObserver::class.java)?.isMelveTecActive() ?: false
