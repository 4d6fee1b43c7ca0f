/*
 * Base prepare step: on each call it fetches MediaApi from the service locator, passes it a new
 * empty HashMap as media config, and logs the template id of the given info.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import media.MediaApi;

import ServiceLocator2.ServiceLocator;

import com.yy.mobile.util.log.Logger;

import java.util.HashMap;

public abstract class ChannelLinkBasePrepare implements ChannelLinkPrepareStep {
    private static final String TAG = "ChannelLinkBasePrepare";
    /**
     * Looked up again and overwritten on every channelLinkPrepare call, so it holds the MediaApi
     * from the latest call.
     */
    MediaApi channelConfig;

    @Override
    public void channelLinkPrepare(ChannelPrepareInfo channelPrepareInfo) {
        channelConfig = ServiceLocator.get(MediaApi.class);
        HashMap streamPortMap = new HashMap<>();

        channelConfig.setMediaConfig(streamPortMap);
        Logger.d(TAG, "#templateId = %s", new Object[]{channelPrepareInfo.templateId});
    }
}
