/*
 * Declares a source-only annotation, private to this file, whose companion holds three distinct
 * integer codes for swipe states.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
private annotation class FunctionState {
    companion object {
        const val OPEN_STATE = 1 //可供滑动
        const val CLOSE_STATE = 2 //不可供滑动
        const val SCROLLING_STATE = 3 //正在滑动
    }
}
