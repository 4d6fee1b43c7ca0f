package com.yy.mobile.plugin.fennero.core.control

/**
 * 频道控制区的占用方：同一时刻控制区只展示一个占用方的组件，
 * 只有当前占用方能清空它
 */
enum class ControlType {
    /** 玩法 */
    GAME,

    /** PK */
    PK
}
