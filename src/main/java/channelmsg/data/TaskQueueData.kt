/*
 * Wraps one TaskData payload, which can be replaced through the mutable data property.
 */
package channelmsg.data

class TaskQueueData(var data : TaskData)
