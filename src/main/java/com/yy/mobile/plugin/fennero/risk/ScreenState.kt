/*
 * Plain enum without fields; NONE is declared first, so its ordinal is 0.
 */
package com.yy.mobile.plugin.fennero.risk

/**
 * 屏幕亮灭状态，NONE 表示还没收到过亮灭屏广播
 */
enum class ScreenState {
    NONE,
    SCREEN_ON,
    SCREEN_OFF
}
