/*
 * Supplies an integer mic number; OpenCloseMicButton holds one as openMicNoGetter.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

public interface MicNoProvider {

    public val micNo: Int
}
