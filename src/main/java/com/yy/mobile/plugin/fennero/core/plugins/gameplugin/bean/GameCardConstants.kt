/*
 * Three named integer constants, valued one, two and three.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean

object GameCardConstants {
    const val STATE_1 = 1
    const val STATE_2 = 2
    const val STATE_3 = 3
}
