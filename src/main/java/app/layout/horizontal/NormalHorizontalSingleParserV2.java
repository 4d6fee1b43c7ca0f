/*
 * Fits a single source into the canvas while keeping its aspect ratio. getLayout computes the
 * rectangle, stores it in cachedRegion and returns that same object. getLayouts builds its slot
 * from the cache, so it yields nothing until getLayout has run at least once.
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
 * Horizontal single video parser (V2) that preserves the source aspect ratio.
 *
 * Fits the source into the canvas, centered, letterboxing when it is wider than the canvas.
 * Caches the computed layout for reuse across getLayouts calls.
 */
public class NormalHorizontalSingleParserV2 extends LayoutParserBase {

    private static final String TAG = "NormalHorizontalSingleParserV2";
    /**
     * This is the same object getLayout returns, so changes a caller makes to it also move the
     * slot getLayouts builds.
     */
    private BaseLayoutParams cachedRegion;

    public NormalHorizontalSingleParserV2() {
        // Default constructor
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        List<VideoSlot> videoViewSites = new ArrayList();
        // A missing cache and a zero count take the same path, an empty list with the same error
        // log.
        if (videoSizeInfo.videoCount != 0 && this.cachedRegion != null) {
            BaseLayoutParams siteCompat = this.cachedRegion;
            // With videoCount 1, this copies the cached rectangle as is.
            videoViewSites.add(createLayout(siteCompat.x, siteCompat.y, siteCompat.width / videoSizeInfo.videoCount, siteCompat.height, 0));
            return videoViewSites;
        }
        Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
        return videoViewSites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo videoSizeInfo) {
        BaseLayoutParams siteCompat = new BaseLayoutParams();
        // Every getLayout call replaces the cache with a fresh object, so rectangles returned
        // earlier are no longer linked to later slots.
        this.cachedRegion = siteCompat;
        siteCompat.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        // The ratio is computed in float. For example, a 1080x1080 source gives 1.0.
        float ratio = (float) videoSizeInfo.width / videoSizeInfo.height;
        int scaledWidth = (int) (videoSizeInfo.canvasHeight * ratio);
        BaseLayoutParams region = this.cachedRegion;
        // For example, a 1080x1080 source on a 1920x1080 canvas gives scaledWidth 1080 and x 420.
        // The slot is then pillarboxed at full height.
        region.x = (videoSizeInfo.canvasWidth - scaledWidth) / 2;
        // A source wider than the canvas shape makes x negative. The width is then fitted instead:
        // a 2400x600 source (ratio 4.0) on 1920x1080 gives x 0, width 1920, height 480 and y 300.
        if (region.x < 0) {
            region.x = 0;
            region.width = videoSizeInfo.canvasWidth;
            region.height = (int) (videoSizeInfo.canvasWidth / ratio);
            region.y = (videoSizeInfo.canvasHeight - region.height) / 2;
        } else {
            region.width = scaledWidth;
            region.y = 0;
            region.height = videoSizeInfo.canvasHeight;
        }
        Logger.debug(TAG, "current Rect = %s, ratio = %f, sizeInfo width = %d, sizeInfo height = %d", this.cachedRegion, Float.valueOf(ratio), Integer.valueOf(videoSizeInfo.width), Integer.valueOf(videoSizeInfo.height));
        return this.cachedRegion;
    }

    @Override
    public String getName() {
        return "NormalHorizontalSingleParserV2";
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.SIXTEEN_NINE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo videoSizeInfo) {
        return !videoSizeInfo.isPortraitSource && videoSizeInfo.videoCount == 1;
    }
}
