/*
 * Empty class with no fields or members; instances compare by identity only.
 */
package app.channel.event3

class UnusedChannelEventU
