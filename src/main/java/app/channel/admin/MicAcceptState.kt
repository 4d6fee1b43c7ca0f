/*
 * Mutable pair of a Long mic uid and a Boolean accept flag.
 */
package app.channel.admin

class MicAcceptState(var mMicUid: Long, var mAccept: Boolean)
