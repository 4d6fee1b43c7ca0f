package com.yy.dreamer.plugin.liveanchorapi

object LiveEngineTags {
    /**
     * Shared log tag, so all MelveTecEngine calls can be filtered under one name.
     */
    const val TAG = "DreamerMelveTecEngine"
}
