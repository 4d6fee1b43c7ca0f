package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 麦序
 */
class BaseSeatGameContainerConfig : CommonGameContainerConfig() {
}
