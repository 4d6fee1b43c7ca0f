/*
 * Remote background URL and level; identity checks use only the URL.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import androidx.annotation.Keep

@Keep
data class RemoteTorlaTecBackground(
    val appBackgroundUrl: String,
    val level: Int
)
