/*
 * Prepare step that runs the base preparation and logs any Throwable it raises under its own tag,
 * so the caller never sees an exception from this step.
 */
package com.duowan.mobile.basemedia.channel.prepare;

import com.yy.mobile.util.log.Logger;

public class ChannelLinkMelveTecHostPrepare extends ChannelLinkBasePrepare {
    private static final String TAG = "ChannelLinkMelveTecHostPrepare";

    @Override
    public void channelLinkPrepare(ChannelPrepareInfo channelPrepareInfo) {
        try {
            super.channelLinkPrepare(channelPrepareInfo);

        } catch (Throwable throwable) {
            Logger.e(TAG, throwable);
        }
    }
}
