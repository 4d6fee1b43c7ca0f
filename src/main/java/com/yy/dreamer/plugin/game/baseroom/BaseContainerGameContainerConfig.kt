package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 容器区
 */
class BaseContainerGameContainerConfig : CommonGameContainerConfig() {
}
