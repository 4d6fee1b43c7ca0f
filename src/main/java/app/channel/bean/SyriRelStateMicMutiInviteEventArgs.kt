/*
 * Event argument holding a single reassignable Long adminUid and nothing else.
 */
package app.channel.bean

class SyriRelStateMicMutiInviteEventArgs(var adminUid: Long)
