package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 进场特效
 */
class BaseWelnoNiaGameContainerConfig : CommonGameContainerConfig() {
}
