package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

/**
 * 消息浮层
 */
class BaseChatGameContainerConfig : CommonGameContainerConfig() {
}
