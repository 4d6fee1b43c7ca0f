/*
 * Wraps one mutable Int, curStatus, with no range checks or default value.
 */
package room.status

class CurrentStatus(var curStatus: Int)
