/*
 * Event argument pairing a Long micUid with a Boolean isMuti, both reassignable after
 * construction.
 */
package app.channel.bean

class SyriRelStateIsMutiEventArgs(var micUid: Long, var isMuti: Boolean)
