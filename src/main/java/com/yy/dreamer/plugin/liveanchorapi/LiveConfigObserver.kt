package com.yy.dreamer.plugin.liveanchorapi

interface LiveConfigObserver {
    /**
     * Read by isMelveTec(); when no observer is registered there, false is assumed.
     */
    fun isMelveTecActive(): Boolean
    fun configChange(changeConfig: LiveModels.LiveConfigChange)
}
