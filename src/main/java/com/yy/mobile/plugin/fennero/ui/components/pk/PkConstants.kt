/*
 * Top-level integer constants for state, role and mode values, plus two fixed number groups.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk

const val NONE = -1
const val IDLE = 0
const val DRAWING = 1
const val VICTORY = 2
const val DEFEATED = 3

const val ROLE_NONE = 0
const val ROLE_HOST = 1
const val ROLE_GUEST = 2

const val MODE_NONE = 0
const val MODE_SINGLE = 1
const val MODE_DOUBLE = 2

/**
 * The two arrays share no element, and together they hold each number from 1 to 8 once.
 */
val firstGroup = arrayOf(1, 2, 5, 6)
val secondGroup = arrayOf(3, 4, 7, 8)
