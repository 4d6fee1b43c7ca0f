// Stand-in for the host app's room popup task (com.yy.mobile.dreamer.util, imported under the name
// ToastUtil): one popup that the room's PopupSequenceManager queues, named for the log.
package com.yy.mobile.dreamer.util

interface ToastUtil {
    fun taskName(): String
}
