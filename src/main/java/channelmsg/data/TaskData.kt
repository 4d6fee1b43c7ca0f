/*
 * A sealed marker type that restricts which payload classes TaskQueueData may hold.
 */
package channelmsg.data

sealed interface TaskData
