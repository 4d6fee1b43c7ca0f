/*
 * Data class holding one reassignable List of Long in micList, with generated equals, hashCode,
 * toString and copy.
 */
package app.channel.bean

data class SyriRelStateFirstSyncEventArgs(var micList: List<Long>)
