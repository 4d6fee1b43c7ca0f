package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

/**
 * 麦位相关
 */

internal const val MICTAG = "OpenCloseMicButton"
