package com.yy.mobile.plugin.fennero.ui

/**
 * A single yes-or-no check that implementers answer on demand.
 */
interface FloatingOrFinishChecker {
    fun checkFloatingOrFinish(): Boolean
}
