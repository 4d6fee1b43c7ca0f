/*
 * Event argument carrying two Long values, adminUid and uid, as reassignable properties.
 */
package app.channel.bean

class SyriRelStateMicKickEventArgs(var adminUid: Long, var uid: Long)
