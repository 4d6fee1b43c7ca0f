/*
 * Mutable wrapper carrying a single Long join-top-mic interval value.
 */
package app.channel.admin

class JoinTopMicInterval(var joinTopMicInterval: Long)
