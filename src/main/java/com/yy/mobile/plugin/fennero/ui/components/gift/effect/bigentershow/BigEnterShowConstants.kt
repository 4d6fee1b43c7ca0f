/*
 * Declares a single string constant usable only in this file.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.bigentershow

/**
 * Because it is private at top level, other files cannot reference it.
 */
private const val TAG = "BigEnterShowAnimator"
