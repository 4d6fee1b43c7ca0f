/*
 * Immutable payload with one target uid; as a plain class it compares by reference.
 */
package app.room.event2

class TargetUidEventArgs(val targetUid: Long)
