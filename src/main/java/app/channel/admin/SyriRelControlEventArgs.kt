/*
 * Holds a mutable control-mic flag, a Long time and an admin uid.
 */
package app.channel.admin

class SyriRelControlEventArgs(
        var isControlMic: Boolean,
        var time: Long,
        var adminUid: Long
)
