/*
 * Declares an empty class with no members, constructor arguments or state.
 */
package app.channel.taskcenter

class TaskCenterMarker
