/*
 * Lays out one video over the whole canvas. getLayouts returns a single slot at the origin, and
 * getLayout returns a full-canvas rectangle whose scale mode depends on the source's shape. No
 * state is kept between calls.
 */
package app.layout.horizontal;

import layoutparams.BaseLayoutParams;
import videoslot.VideoSlot;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal single - one video on the full canvas; portrait sources are fitted, others clipped.
 */
public class NormalHorizontalSingleParser extends LayoutParserBase {

    private static final String TAG = "NormalHorizontalSingleParser";

    public NormalHorizontalSingleParser() {
        // Default constructor
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        List<VideoSlot> videoViewSites = new ArrayList<>();
        // This guard keeps the division by videoCount below from running with zero.
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return videoViewSites;
        }
        // Since isSupported accepts only a count of 1, this width is normally the full canvas
        // width.
        videoViewSites.add(createLayout(0, 0,
                videoSizeInfo.canvasWidth / videoSizeInfo.videoCount,
                videoSizeInfo.canvasHeight, 0));
        return videoViewSites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo videoSizeInfo) {
        BaseLayoutParams siteCompat = new BaseLayoutParams();
        // Only a source that is narrower than it is tall gets ASPECT_FIT. Equal or wider sources
        // are clipped. This test uses the pixel sizes, not the isPortraitSource flag.
        siteCompat.scaleMode = videoSizeInfo.width < videoSizeInfo.height
                ? VideoScaleMode.ASPECT_FIT : VideoScaleMode.CLIP_TO_BOUNDS;
        siteCompat.x = 0;
        siteCompat.y = 0;
        siteCompat.width = videoSizeInfo.canvasWidth;
        siteCompat.height = videoSizeInfo.canvasHeight;
        return siteCompat;
    }

    @Override
    public String getName() {
        return "NormalHorizontalSingleParser";
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.SIXTEEN_NINE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo videoSizeInfo) {
        // Requires a non-portrait source with exactly one video.
        return !videoSizeInfo.isPortraitSource && videoSizeInfo.videoCount == 1;
    }
}
