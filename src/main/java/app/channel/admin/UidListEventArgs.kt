/*
 * Pairs a context string with a mutable list of response uids.
 */
package app.channel.admin

class UidListEventArgs (
        var context: String,
        var rspUids: List<Long>)
