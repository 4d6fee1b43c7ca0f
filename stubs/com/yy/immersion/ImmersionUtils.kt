// Stand-in for the host app's immersive mode helper (com.yy.immersion.ImmersionUtils).
package com.yy.immersion

object ImmersionUtils {
    @JvmStatic
    fun isImmersive(): Boolean = Immersion.isEnabled
}
