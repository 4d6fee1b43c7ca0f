/*
 * Receives arrays of converted position infos from a receiver or host.
 */
package com.yy.mobile.plugin.fennero.video.datareceiver

import app.player.layout.WatchLivePositionInfo

interface ConvertCallback {

    fun onConvertCallback(positionInfos: Array<WatchLivePositionInfo>)
}
