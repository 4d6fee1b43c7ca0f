/*
 * Event argument holding one reassignable Long joinTopMicInterval value.
 */
package app.channel.bean

class SyriRelStateStopClockEventArgs(var joinTopMicInterval: Long)
