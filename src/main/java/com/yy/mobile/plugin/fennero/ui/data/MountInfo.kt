/*
 * Holds one nullable MP4 URL as an immutable value.
 */
package com.yy.mobile.plugin.fennero.ui.data

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
data class MountInfo(
    val mp4Url: String?
)
