package giftpackage

/**
 * Posted when the user got a gift package in the channel.
 */
class ChannelGetGiftPackageEventArgs
