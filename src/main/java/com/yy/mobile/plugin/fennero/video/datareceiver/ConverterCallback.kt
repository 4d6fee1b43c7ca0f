/*
 * Receives the array of position infos produced by a conversion.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import app.video.layout2.WatchLivePositionInfo

interface ConverterCallback {
    fun onConvertCallback(positionInfos: Array<WatchLivePositionInfo>)
}
