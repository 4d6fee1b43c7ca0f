/*
 * Declares the TAG string constant, visible only within this module.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

internal const val TAG = "OpenCloseMicButton"
