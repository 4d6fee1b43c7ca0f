// Stand-in for the host app's medal scene parameters (com.yy.mobile.dreamer.medalconfig.ui.MedalConfigParams): the
// room and game a medal is shown for.
package com.yy.mobile.dreamer.medalconfig.ui

data class MedalConfigParams(val room: Any? = null, val gameType: Any? = null, val roomOpType: Any? = null)
