/*
 * Carries a single mutable user id for a channel event.
 */
package app.channel.admin

class ChannelUidEventArgs(
        var uid: Long
)
