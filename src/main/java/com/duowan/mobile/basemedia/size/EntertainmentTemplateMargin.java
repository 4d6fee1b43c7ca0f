/*
 * Margin provider chosen by the factory for one fixed template id. The top margin is the video
 * layout's current top margin plus the shared default of 133, converted from dp to pixels. The
 * left, bottom and right margins are always zero.
 */
package com.duowan.mobile.basemedia.size;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.video.VideoLayoutApi;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.util.log.Logger;

/**
 * 综艺模板的margin计算提供者
 */
public final class EntertainmentTemplateMargin extends AbstractMarginProvider {

    private static final String TAG = "EntertainmentTemplateMargin";

    EntertainmentTemplateMargin(LayoutParserBase layoutParser) {
        super(layoutParser);
    }

    private boolean isOfficialTopChannel() {
        long topSid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid;
        if (topSid == 0) {
            topSid = ChannelApi.Factory.get().getJoiningTopSid();
        }
        BaseMediaChannelInfoManager channelInfoManager = YBaseMediaBizBridge.Companion.getInstance().getChannelInfoManager();
        if (channelInfoManager == null) {
            return false;
        }
        return channelInfoManager.isOfficialProgram(topSid);
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getBottomMargin() {
        return 0;
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

    @Override
    public int getTopMargin() {
        // The video layout value is read again on every call, so a later change there shows up the
        // next time the margin is requested.
        int videoLayoutTopMargin = VideoLayoutApi.getInstance().getTopMargin();
        // The video layout value is summed as dp because the total goes through toPixels. For
        // example, 20 + 133 = 153 dp becomes 459 px at density 3.0, and the log line prints the dp
        // values, not pixels.
        int topMargin = videoLayoutTopMargin + MarginProvider.DEFAULT_TOP_MARGIN;
        Logger.infoFormat(TAG, "getTopMargin videoLayoutTopMargin: %d topMargin: %d", videoLayoutTopMargin, topMargin);
        return toPixels(topMargin);
    }
}
