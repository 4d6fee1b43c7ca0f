/*
 * Wraps one TaskCenterProgressState in a data class, so its equality follows that state.
 */
package app.channel.taskcenter

data class TaskCenterProgressChangeArgs(
    val state: TaskCenterProgressState
)
