/*
 * An event class with no payload: it has no fields, constructor arguments or methods.
 */
package app.channel.bean

class ChannelEmptyEventArgs
