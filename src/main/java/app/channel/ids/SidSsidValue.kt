/*
 * Groups three mutable Long values named sid, ssid and value.
 */
package app.channel.ids

class SidSsidValue(var sid: Long, var ssid: Long, var value: Long)
