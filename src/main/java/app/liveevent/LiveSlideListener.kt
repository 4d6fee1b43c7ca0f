/*
 * An empty PrivateChatMarker, which ChannelMsgCoordinator.load registers as the session API.
 */
package app.liveevent

import com.yy.dreamer.privatechat.api.PrivateChatMarker

class LiveSlideListener : PrivateChatMarker {

}
