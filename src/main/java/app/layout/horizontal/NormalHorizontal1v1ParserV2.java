/*
 * Splits a centered 4:3 band of the canvas into two halves and places the slot in the left or the
 * right one. getLayout computes the band from the canvas height and stores its width and offset in
 * two fields. getLayouts then reads those fields, so the result of getLayouts depends on the last
 * getLayout call on this instance.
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
 * Horizontal 1v1 split-screen parser (V2) with 4:3 clipping.
 *
 * Slots are placed inside the centered 4:3 area whose width and offset are computed by getLayout.
 */
public class NormalHorizontal1v1ParserV2 extends LayoutParserBase {

    private static final String TAG = "NormalHorizontal1v1ParserV2";
    /**
     * Written by getLayout and read by getLayouts, so getLayout must run first. Until then
     * both stay 0.
     */
    private int renderedWidth = 0;
    /**
     * Left edge of the 4:3 band in canvas pixels. Together with renderedWidth, it holds the values
     * from the most recent getLayout call.
     */
    private int renderedOffsetX = 0;

    public NormalHorizontal1v1ParserV2() {
        // Default constructor
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        List<VideoSlot> videoViewSites = new ArrayList();
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return videoViewSites;
        }
        boolean isLeft = videoSizeInfo.isOnRightHalf == 0;
        if (isLeft) {
            // The left slot starts at the band's left edge. With videoCount 2, its width equals
            // the halfWidth that getLayout returned.
            videoViewSites.add(createLayout(this.renderedOffsetX, 0, this.renderedWidth / videoSizeInfo.videoCount, videoSizeInfo.canvasHeight, 0));
        } else {
            // The right slot starts half a band past the band's left edge, which matches the x
            // that getLayout gives for the right side.
            videoViewSites.add(createLayout(this.renderedOffsetX + (this.renderedWidth / 2), 0, this.renderedWidth / videoSizeInfo.videoCount, videoSizeInfo.canvasHeight, 0));
        }
        return videoViewSites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo videoSizeInfo) {
        boolean isLeft = videoSizeInfo.isOnRightHalf == 0;
        // For example, a 1920x1080 canvas gives fourThreeWidth 1440, halfWidth 720 and offsetX
        // 240. So the left x is 240 and the right x is 960.
        int fourThreeWidth = (videoSizeInfo.canvasHeight * 4) / 3;
        int halfWidth = fourThreeWidth / 2;

        BaseLayoutParams siteCompat = new BaseLayoutParams();
        siteCompat.height = videoSizeInfo.canvasHeight;
        siteCompat.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        // When the canvas is narrower than 4/3 of its height, offsetX comes out negative.
        int offsetX = (videoSizeInfo.canvasWidth - fourThreeWidth) / 2;
        siteCompat.x = isLeft ? offsetX : offsetX + halfWidth;
        siteCompat.y = 0;
        siteCompat.width = halfWidth;
        // These writes are what later getLayouts calls read.
        this.renderedWidth = fourThreeWidth;
        this.renderedOffsetX = offsetX;
        Logger.debug(TAG, "current Rect = %s, sizeInfo width = %d, sizeInfo height = %d", siteCompat, Integer.valueOf(videoSizeInfo.width), Integer.valueOf(videoSizeInfo.height));
        return siteCompat;
    }

    @Override
    public String getName() {
        return "NormalHorizontal1v1ParserV2";
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.SIXTEEN_NINE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo videoSizeInfo) {
        return !videoSizeInfo.isPortraitSource && videoSizeInfo.videoCount == 2;
    }
}
