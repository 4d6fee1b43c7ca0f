/*
 * Carries one Data value as a config-change argument, compared by value.
 */
package taskcenter

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.Data

data class TaskCenterConfigChangeArgs(
    val data: Data
)
