/*
 * An annotation kept only in source, whose companion holds seven integer constants spaced ten
 * apart under CLOSE, OPEN and SCROLL prefixes.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ScrollAction {
    companion object {
        const val CLOSE_ALL = 0
        const val CLOSE_CLEAR = 10
        const val CLOSE_SIDE = 20
        const val OPEN_CLEAR = 30
        const val OPEN_SIDE = 40
        const val SCROLL_CLEAR = 50
        const val SCROLL_SIDE = 60
    }
}
