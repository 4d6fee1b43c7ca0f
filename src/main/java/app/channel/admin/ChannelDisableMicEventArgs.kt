/*
 * Carries whether the microphone is disabled, plus the admin uid; both fields are mutable.
 */
package app.channel.admin

class ChannelDisableMicEventArgs(
        var isDisableMic: Boolean,
        var adminUid: Long
)
