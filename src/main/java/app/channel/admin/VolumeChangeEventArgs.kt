/*
 * Carries one mutable integer volume; no range is enforced here.
 */
package app.channel.admin

class VolumeChangeEventArgs(
        var volume: Int
)
