package com.yy.dreamer.bottomsheet.action

/** The room broadcast switch item was clicked (type tells which broadcast switch). */
class BroadcastSwitchEvent(val type: Int = 0)
