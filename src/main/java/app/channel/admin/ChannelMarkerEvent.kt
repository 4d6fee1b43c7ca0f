/*
 * Declares a class with no members and no data, usable only as a type.
 */
package app.channel.admin

class ChannelMarkerEvent
