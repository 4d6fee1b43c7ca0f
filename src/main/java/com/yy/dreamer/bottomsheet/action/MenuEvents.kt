package com.yy.dreamer.bottomsheet.action

/** Events the room menu's actions emit. */
class MenuEvents {
    /** The quit item was clicked: a listener leaves the room. */
    class QuitEvent
}
