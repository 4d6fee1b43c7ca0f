package com.yy.mobile.plugin.fennero.video.datareceiver

/**
 * Gets the position array that a receiver produced.
 */
interface ConvertCallback {

    fun onConvertCallback(positionInfos: Array<PositionInfos.PositionInfo>)
}
