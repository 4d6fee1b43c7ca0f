/*
 * Declares shared integer codes for status, mode, phase and level, plus four fixed integer sets
 * read through getters; the JvmName makes Java see all of them as static members of BasePresenter.
 */
@file:JvmName("BasePresenter")

package com.yy.mobile.plugin.fennero.ui.components.pk

const val STATUS_UNKNOWN = -1
const val STATUS_IDLE = 0
const val STATUS_RUNNING = 1
const val STATUS_ENDED = 2
const val STATUS_PUNISH = 3

const val MODE_NORMAL = 0
const val MODE_QUICK = 1
const val MODE_SPECIAL = 2

const val PHASE_WAIT = 0
const val PHASE_FIGHT = 1
const val PHASE_SETTLE = 2

const val LEVEL_LOW = 0
const val LEVEL_MID = 1
const val LEVEL_HIGH = 2

fun getSetAValues(): Array<Int> {
    return SET_A_VALUES
}

fun getSetBValues(): Array<Int> {
    return SET_B_VALUES
}

fun getSetCValues(): Array<Int> {
    return SET_C_VALUES
}

fun getSetDValues(): Array<Int> {
    return SET_D_VALUES
}

/**
 * Sets A and B together cover 1 to 8 with no overlap, and so do sets C and D.
 */
private val SET_A_VALUES: Array<Int> = arrayOf(1, 2, 5, 6)

private val SET_B_VALUES: Array<Int> = arrayOf(3, 4, 7, 8)

private val SET_C_VALUES: Array<Int> = arrayOf(1, 2, 3, 4)

private val SET_D_VALUES: Array<Int> = arrayOf(5, 6, 7, 8)
