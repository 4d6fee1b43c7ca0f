package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 顶部区域
 */
class BaseTopGameContainerConfig : CommonGameContainerConfig() {
}
