/*
 * Pairs a topSid with a subSid, both as read-only longs.
 */
package channel.ui.event

class SidPairArgs(val topSid: Long, val subSid: Long)
