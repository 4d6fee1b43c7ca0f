package com.yy.dreamer.plugin.liveanchorapi

import anchor.plugin.config.MicStateEvent as LiveConfigChange

interface LiveConfigObserver {
    /**
     * Read by isMelveTec(); when no observer is registered there, false is assumed.
     */
    fun isMelveTecActive(): Boolean
    fun configChange(changeConfig: LiveConfigChange)
}
