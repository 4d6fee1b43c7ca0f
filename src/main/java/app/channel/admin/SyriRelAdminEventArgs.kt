/*
 * Holds a mutable pair of uids: one for the mic and one for the admin.
 */
package app.channel.admin

class SyriRelAdminEventArgs (
        var micUid: Long,
        var adminUid: Long
)
