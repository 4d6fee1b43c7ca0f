package com.yy.dreamer.opengame.entity

/** The room game bar: hidden, gaming, or queuing (plain, speeded up, or counting down). */
enum class BarState {
    HIDE,
    GAME_GAMING,
    GAME_QUEUE,
    GAME_QUEUE_SPEED,
    GAME_QUEUE_COUNT_DOWN
}
