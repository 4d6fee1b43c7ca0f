/*
 * Supplies the current screen height as a zero-argument function object.
 */
package com.solvario.giftlib.uiwrapper

import com.yy.peiwan.util.ScreenUtil

internal object QuadeLioHeightProvider : () -> Int {
    override operator fun invoke(): Int = ScreenUtil.getInstance().height
}
