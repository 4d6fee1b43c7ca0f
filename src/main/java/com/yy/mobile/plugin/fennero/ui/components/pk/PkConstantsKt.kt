/*
 * Shared integer codes for PK state, mode and side, plus four fixed id groups.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

const val STATE_NONE = -1
const val STATE_IDLE = 0
const val STATE_ACTIVE = 1
const val STATE_ENDED = 2
const val STATE_PAUSED = 3

const val MODE_SOLO = 0
const val MODE_DUO = 1
const val MODE_TRIO = 2

const val SIDE_LEFT = 0
const val SIDE_CENTER = 1
const val SIDE_RIGHT = 2

/**
 * primaryIds and secondaryIds split 1 to 8 one way, and firstSetIds and secondSetIds split it
 * another way.
 */
val secondaryIds = arrayOf(3, 4, 7, 8)

val secondSetIds = arrayOf(5, 6, 7, 8)

val primaryIds = arrayOf(1, 2, 5, 6)

val firstSetIds = arrayOf(1, 2, 3, 4)
