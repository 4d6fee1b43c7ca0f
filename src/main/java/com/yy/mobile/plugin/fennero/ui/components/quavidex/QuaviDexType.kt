/*
 * Left or right side of the pendant area; there are no other positions.
 */
package com.yy.mobile.plugin.fennero.ui.components.quavidex

/**
 * 挂件区位置
 */
enum class QuaviDexType {
    LeftQuaviDex,
    RightQuaviDex
}
