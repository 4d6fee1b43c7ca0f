/*
 * An event class with an empty primary constructor and no fields or methods.
 */
package app.channel.bean

class ChannelUnusedEventArgs()
