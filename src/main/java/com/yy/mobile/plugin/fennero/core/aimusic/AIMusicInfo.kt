/*
 * Mutable record of a name, url, local path and download flag, all with empty or false defaults.
 */
package com.yy.mobile.plugin.fennero.core.aimusic

import androidx.annotation.Keep

/**
 * Keep stops code minification from removing this class.
 */
@Keep
data class AIMusicInfo(
    var name: String = "",
    var url: String = "",
    var localPath: String = "",
    var hasDownload: Boolean = false,
)
