// Stand-in for the host app's immersive mode switch (com.yy.immersion.Immersion): whether screens draw under the
// status bar.
package com.yy.immersion

object Immersion {
    @Volatile
    @JvmStatic
    var isEnabled: Boolean = false
        private set

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
