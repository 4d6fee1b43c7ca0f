package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 礼物特效
 */
class BaseGiftGameContainerConfig : CommonGameContainerConfig() {
}
