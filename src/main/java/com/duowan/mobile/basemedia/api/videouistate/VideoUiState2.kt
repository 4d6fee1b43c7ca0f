/*
 * Abstract base for a named video UI state that reports whether it is active.
 */
package com.duowan.mobile.basemedia.api.videouistate

abstract class VideoUiState2 {
    abstract fun getStateName(): String

    abstract fun isActive(): Boolean
}
