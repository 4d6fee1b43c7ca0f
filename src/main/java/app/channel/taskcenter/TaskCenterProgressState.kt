/*
 * Holds a show flag, a text and a float progress, with value equality from the data class.
 */
package app.channel.taskcenter

data class TaskCenterProgressState(
    val show: Boolean,
    val text: String,
    val progress: Float
)
