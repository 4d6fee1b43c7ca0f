/*
 * Event argument pairing a Long admin with an Int time, both reassignable after construction.
 */
package app.channel.bean

class SyriRelStateTopQueueTimeEventArgs(var admin: Long, var time: Int)
