/*
 * Holds a visibility flag, display text and Float progress, compared by value.
 */
package taskcenter

data class TaskCenterProgressState(
    val show: Boolean,
    val text: String,
    val progress: Float
)
