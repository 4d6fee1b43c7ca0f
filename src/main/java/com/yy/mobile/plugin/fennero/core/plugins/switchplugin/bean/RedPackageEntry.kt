/*
 * Data class with a single show flag; Keep keeps it through code shrinking.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean

import androidx.annotation.Keep

@Keep
data class RedPackageEntry (
        val show: Boolean
)
