/*
 * Holds only a private log tag for the probability fly code.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

object ProbabilityViewFlyConsts {
    private const val tag = "ProbabilityViewFly"

}
