/*
 * Wraps one TaskCenterProgressState; equality and hashing follow that wrapped state.
 */
package taskcenter

data class TaskCenterProgressChangeArgs(
    val state: TaskCenterProgressState
)
