/*
 * Declares four sides, with ordinals 0 to 3 running clockwise from TOP.
 */
package com.solvario.giftlib.uiwrapper.holder.widget

enum class BorderStartPosition {
    TOP,
    RIGHT,
    BOTTOM,
    LEFT
}
