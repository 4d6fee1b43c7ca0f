/*
 * Declares a class with no properties, arguments or members.
 */
package app.channel.event3

class EmptyChannelEvent
