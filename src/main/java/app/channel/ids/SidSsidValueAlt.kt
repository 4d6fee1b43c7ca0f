/*
 * Holds the same three mutable Long fields as SidSsidValue, in a separate class.
 */
package app.channel.ids

class SidSsidValueAlt(var sid: Long, var ssid: Long, var value: Long)
