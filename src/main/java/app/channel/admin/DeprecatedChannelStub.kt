/*
 * Declares an empty class marked deprecated, so every reference draws a deprecation warning.
 */
package app.channel.admin

@Deprecated("v3.5废弃")
class DeprecatedChannelStub
