// Stand-in for the host app's medal scene parameters (com.yy.mobile.dreamer.medalconfig.ui.MedalUiConfig).
package com.yy.mobile.dreamer.medalconfig.ui

data class MedalUiConfig(val sid: Any? = null, val gameType: Any? = null, val roomType: Any? = null)
