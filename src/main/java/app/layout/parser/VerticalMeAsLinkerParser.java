/*
 * Places two side-by-side slots at the top margin of a portrait canvas in 4:3 mode. It is accepted
 * only when LianMaiStateChangeApi reports the second state and there is exactly one video. The top
 * margin comes from TemplateMarginFactories, built for this parser on each call.
 */
package app.layout.parser;

import layoutparams.BaseLayoutParams;
import videoslot.VideoSlot;

import android.content.Context;

import com.duowan.mobile.basemedia.api.lianmai.LianMaiStateChangeApi;
import com.duowan.mobile.basemedia.size.TemplateMarginFactories;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class VerticalMeAsLinkerParser extends LayoutParserBase {

    private static final String TAG = "VerticalMeAsLinkerParser";

    public VerticalMeAsLinkerParser() {
        // Default constructor
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        List<VideoSlot> videoViewSites = new ArrayList<>();
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return videoViewSites;
        }
        // The margin is fetched anew on each call, so a change in what the factory returns takes
        // effect on the next layout.
        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();
        // Each slot's height is 0.75 of the full canvas width. For example, canvasWidth 1080 gives
        // two 540-wide, 810-high slots at x 0 and x 540. The last argument is 1 here, where the
        // horizontal parsers pass 0.
        videoViewSites.add(createLayout(0, topMargin, videoSizeInfo.canvasWidth / 2, (int) (videoSizeInfo.canvasWidth * 0.75), 1));
        videoViewSites.add(createLayout(videoSizeInfo.canvasWidth / 2, topMargin, videoSizeInfo.canvasWidth / 2, (int) (videoSizeInfo.canvasWidth * 0.75), 1));
        return videoViewSites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo videoSizeInfo) {
        // getLayout describes only the left slot. The margin is read again here, not shared with
        // getLayouts.
        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();
        BaseLayoutParams videoViewSite = new BaseLayoutParams();
        videoViewSite.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        videoViewSite.x = 0;
        videoViewSite.y = topMargin;
        videoViewSite.width = videoSizeInfo.canvasWidth / 2;
        videoViewSite.height = (int) (videoSizeInfo.canvasWidth * 0.75);
        return videoViewSite;
    }

    @Override
    public String getName() {
        return "VerticalMeAsLinkerParser";
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.FOUR_THREE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo videoSizeInfo) {
        // Requires the LianMai second state and exactly one video, while getLayouts produces
        // two slots.
        return LianMaiStateChangeApi.getInstance().isLianMaiSecond() && videoSizeInfo.videoCount == 1;
    }
}
