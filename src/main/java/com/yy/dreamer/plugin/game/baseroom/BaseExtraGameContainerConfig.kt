package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 其他游戏容器
 */
class BaseExtraGameContainerConfig : CommonGameContainerConfig() {

}
