/*
 * A swipe's direction: NONE, or one horizontal or vertical sense.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

/**
 * 滑动方向
 */
enum class ScrollDirection {
    NONE,
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP
}
