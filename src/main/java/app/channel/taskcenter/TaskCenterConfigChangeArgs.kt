/*
 * Wraps a single Data value in a data class that carries task center config changes.
 */
package app.channel.taskcenter

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.Data

data class TaskCenterConfigChangeArgs(
    val data: Data
)
