/*
 * Declares an empty public class with no members or behavior.
 */
package app.channel.event3

public class ChannelEventStubEight
