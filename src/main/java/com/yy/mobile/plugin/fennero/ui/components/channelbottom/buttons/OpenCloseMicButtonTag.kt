/*
 * Holds a private tag constant, visible only inside this object.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

/**
 * Tag for [OpenCloseMicButton]
 */
object OpenCloseMicButtonTag {

    private const val TAG = "OpenCloseMicButton"
}
