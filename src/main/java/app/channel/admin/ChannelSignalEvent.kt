/*
 * Declares a class with no members; only its type carries meaning.
 */
package app.channel.admin

class ChannelSignalEvent
