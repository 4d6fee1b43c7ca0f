/*
 * Gives a portrait source the full canvas as a single clip-to-bounds slot in 9:16 mode. getLayouts
 * and getLayout both return the whole canvas rectangle and keep no state.
 */
package app.layout.parser;

import layoutparams.BaseLayoutParams;
import videoslot.VideoSlot;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

import java.util.ArrayList;
import java.util.List;

public class VerticalFullLayoutParser extends LayoutParserBase {

    private static final String TAG = "VerticalFullParser";

    public VerticalFullLayoutParser() {
        // Default constructor
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        List<VideoSlot> videoViewSites = new ArrayList();
        // Unlike the other parsers, this one has no videoCount guard and always returns exactly
        // one slot.
        videoViewSites.add(createLayout(0, 0, videoSizeInfo.canvasWidth, videoSizeInfo.canvasHeight, 0));
        return videoViewSites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo videoSizeInfo) {
        BaseLayoutParams siteCompat = new BaseLayoutParams();
        siteCompat.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        siteCompat.x = 0;
        siteCompat.y = 0;
        siteCompat.width = videoSizeInfo.canvasWidth;
        siteCompat.height = videoSizeInfo.canvasHeight;
        return siteCompat;
    }

    @Override
    public String getName() {
        return "VerticalFullParser";
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.NINE_SIXTEEN;
    }

    @Override
    public boolean isSupported(VideoSizeInfo videoSizeInfo) {
        // Requires both the portrait flag and a height greater than the width, so a square source
        // is rejected.
        return videoSizeInfo.isPortraitSource && videoSizeInfo.height > videoSizeInfo.width;
    }
}
