/*
 * Runtime-retained annotation; its companion holds role codes guest 0, compere 1 and none -1.
 */
package com.yy.dreamer.plugin.liveanchorapi

@Retention(AnnotationRetention.RUNTIME)
annotation class AnchorRole {

    companion object {
        // 嘉宾
        const val GUEST = 0
        // 主持人
        const val COMPERE = 1
        const val NONE = -1
    }
}
