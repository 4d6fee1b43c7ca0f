package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 垂直轮播区域
 */
class BaseSideCarouselGameContainerConfig : CommonGameContainerConfig() {
}
