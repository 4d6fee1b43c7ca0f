/*
 * Empty subclass of CommonGameContainerConfig that inherits all of its behaviour.
 */
package com.yy.dreamer.plugin.game.baseroom

import com.yy.dreamer.plugin.game.CommonGameContainerConfig

class BaseMiddleGameContainerConfig : CommonGameContainerConfig() {
}
