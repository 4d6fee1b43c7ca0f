/*
 * Mutable holder pairing a Long admin value with an Int time.
 */
package app.channel.admin

class AdminTimeInfo(var admin: Long, var time: Int)
