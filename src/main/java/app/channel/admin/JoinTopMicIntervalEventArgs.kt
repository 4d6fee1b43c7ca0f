/*
 * Carries one mutable Long join interval; no unit is defined here.
 */
package app.channel.admin

class
JoinTopMicIntervalEventArgs (var joinTopMicInterval: Long)
