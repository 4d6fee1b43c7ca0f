// Stand-in for the host's click-guard switch (com.yy.mobile.util.ClickGuardConfig): whether fast
// repeated clicks are guarded against; on unless the host turns it off.
package com.yy.mobile.util

class ClickGuardConfig private constructor() {
    companion object {
        @Volatile
        private var enabled = true

        fun isEnabled(): Boolean = enabled

        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }
}
