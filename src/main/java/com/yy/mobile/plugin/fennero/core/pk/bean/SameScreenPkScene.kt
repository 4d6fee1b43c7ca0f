/*
 * Lists the two same-screen PK scene values, 5V5 and 9V9.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

// PK场景
enum class SameScreenPkScene {
    SAME_SCREEN_5V5, SAME_SCREEN_9V9,
}
