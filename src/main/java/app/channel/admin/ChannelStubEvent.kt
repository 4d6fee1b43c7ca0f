/*
 * Declares a member-free class whose instances hold no state.
 */
package app.channel.admin

class ChannelStubEvent
