/*
 * Mutable flag for whether the stream should also publish to another channel.
 */
package app.model

class OtherChannelPublishState (var needPublishStream2OtherChannel: Boolean){
}
