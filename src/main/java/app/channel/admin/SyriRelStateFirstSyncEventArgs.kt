/*
 * As a data class, its equality and hashCode follow the contents of the mic uid list.
 */
package app.channel.admin

data class SyriRelStateFirstSyncEventArgs (
        var micList: List<Long>
)
