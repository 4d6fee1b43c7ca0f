package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 底部区域
 */
class BaseBottomGameContainerConfig : CommonGameContainerConfig() {

}
