// Stand-in for the host app's game screen event (com.yy.dreamer.zennorio.ZennoRioOrientationEvent): the game screen
// turned to landscape or portrait.
package com.yy.dreamer.zennorio

class ZennoRioOrientationEvent(val isLandscape: Boolean = false)
