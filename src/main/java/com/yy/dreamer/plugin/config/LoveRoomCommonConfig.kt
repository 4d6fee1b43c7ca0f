/*
 * Branch config under a trunk parent, with behaviour taken entirely from GameContainerConfig.
 */
package com.yy.dreamer.plugin.config

import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.dreamer.plugin.game.GameContainerConfig

class LoveRoomCommonConfig(parent: TrunkContainerConfig) :
    GameContainerConfig(parent) {
}
