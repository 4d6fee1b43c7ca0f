/*
 * Declares an empty class with no members or behavior.
 */
package app.channel.admin

class ChannelEventStubC
