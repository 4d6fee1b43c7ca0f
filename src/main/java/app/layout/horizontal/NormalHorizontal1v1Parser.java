/*
 * Places one video slot on either the left or the right half of a landscape canvas in
 * clip-to-bounds mode. It accepts only landscape sources with exactly two videos. Neither method
 * keeps state, so getLayout and getLayouts can be called in any order.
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
 * Horizontal 1v1 - the video takes the left or right half of the canvas, clip mode.
 */
public class NormalHorizontal1v1Parser extends LayoutParserBase {

    private static final String TAG = "NormalHorizontal1v1Parser";

    public NormalHorizontal1v1Parser() {
        // Default constructor
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        List<VideoSlot> videoViewSites = new ArrayList<>();
        // Returning an empty list here avoids the division by videoCount below.
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return videoViewSites;
        }
        // Only the value 0 means left; any other value places the slot on the right half.
        boolean isLeft = videoSizeInfo.isOnRightHalf == 0;
        // For example, canvasWidth 1280 and videoCount 2 on the right give x 640 and width 640. On
        // the left they give x 0 and width 640.
        videoViewSites.add(createLayout(
                isLeft ? 0 : videoSizeInfo.canvasWidth / 2,
                0,
                videoSizeInfo.canvasWidth / videoSizeInfo.videoCount,
                videoSizeInfo.canvasHeight,
                0));
        return videoViewSites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo videoSizeInfo) {
        // getLayout always uses half the canvas width, while getLayouts divides by videoCount.
        // The two agree only when videoCount is 2, the one count isSupported accepts.
        boolean isLeft = videoSizeInfo.isOnRightHalf == 0;
        int halfWidth = videoSizeInfo.canvasWidth / 2;

        BaseLayoutParams siteCompat = new BaseLayoutParams();
        // The slot is clipped to the half-canvas rectangle instead of being fitted inside it.
        siteCompat.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        siteCompat.x = isLeft ? 0 : halfWidth;
        siteCompat.y = 0;
        siteCompat.width = halfWidth;
        siteCompat.height = videoSizeInfo.canvasHeight;
        return siteCompat;
    }

    @Override
    public String getName() {
        return "NormalHorizontal1v1Parser";
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.SIXTEEN_NINE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo videoSizeInfo) {
        // Both conditions must hold. A portrait source, or any count other than 2, goes to another
        // parser.
        return !videoSizeInfo.isPortraitSource && videoSizeInfo.videoCount == 2;
    }
}
