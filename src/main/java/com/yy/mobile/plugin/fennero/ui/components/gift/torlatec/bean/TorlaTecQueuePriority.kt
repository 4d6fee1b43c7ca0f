/*
 * Reordering the constants reorders the queue priorities, since no explicit values are attached.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.bean

/**
 * 飘屏排队的优先级，按声明顺序由高到低：自己送的高价值、自己送的、别人送的高价值、别人送的
 */
enum class TorlaTecQueuePriority {
    PRIORITY_SELF_HIGHT,
    PRIORITY_SELF_LOW,
    PRIORITY_OTHER_HIGHT,
    PRIORITY_OTHER_LOW
}
