/*
 * Interface exposing the channel message callback; its nested Factory fetches the implementation
 * from ApiManager.INSTANCE on each call.
 */
package com.duowan.mobile.basemedia.api.channel;

import app.zenbeza.ChannelMessageCallback;

import com.yy.mobile.util.DontProguardClass;

@DontProguardClass
public interface ChannelChatApi {

    ChannelMessageCallback getChannelMessageReceiver();

    @DontProguardClass
    class Factory {
        public static ChannelChatApi get() {
            return ApiManager.INSTANCE.getChannelChatApi();
        }
    }
}
