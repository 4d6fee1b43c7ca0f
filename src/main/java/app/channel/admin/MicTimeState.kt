/*
 * Holds a mutable pair of a mic uid and a time value.
 */
package app.channel.admin

class MicTimeState (
    var micUid: Long,
    var time: Long
)
