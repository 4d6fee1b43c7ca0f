/*
 * Data event with one mutable flag, isOpenLive; equality and copy follow its value.
 */
package app.channel.event3

data class ChannelUgcOpenLiveClickEvent(var isOpenLive: Boolean)
