/*
 * Declares an empty class with no fields or behaviour, usable only as a type.
 */
package app.channel.admin

class ChannelPlaceholderEvent
