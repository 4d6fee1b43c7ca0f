/*
 * Declares a class whose instances carry no data at all.
 */
package app.channel.admin

class ChannelMarkerEventArgs {
}
