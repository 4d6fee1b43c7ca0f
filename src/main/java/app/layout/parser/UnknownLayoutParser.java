/*
 * Fallback parser that accepts any size info and yields one full-width rectangle with aspect-fit
 * scaling, and no sites. A video taller than wide fills the whole view from the top. Any other
 * video starts 80dp down, and its height follows its height-to-width ratio.
 */
package app.layout.parser;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.ui.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class UnknownLayoutParser extends LayoutParserBase {
    private static final String TAG = "UnknownLayoutParser";

    /**
     * Height divided by width, falling back to 0.75 if either side is zero; 1280x720 gives 0.5625,
     * and 0x720 gives 0.75.
     */
    private float getAspectRatio(VideoSizeInfo sizeInfo) {
        if (sizeInfo.videoWidth != 0 && sizeInfo.videoHeight != 0) {
            return (float) sizeInfo.videoHeight / (1.0f * sizeInfo.videoWidth);
        }
        //直接返回4:3
        return 0.75f;
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        return new ArrayList<>();
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        // Equal sides count as not vertical, so a square video gets the 80dp offset and a ratio of
        // 1.
        boolean isVerticalVideo = sizeInfo.videoHeight > sizeInfo.videoWidth;

        BaseLayoutParams params = new BaseLayoutParams();
        params.scaleMode = VideoScaleMode.ASPECT_FIT;
        params.x = 0;
        params.y =  isVerticalVideo ? 0 : (int) DensityUtil.dip2px(80f, context);
        params.width = sizeInfo.viewWidth;
        // With viewWidth 1080 and a 1280x720 video, the height is 1080 * 0.5625 = 607.5, truncated
        // to 607.
        params.height = isVerticalVideo ? sizeInfo.viewHeight :  (int) (params.width * getAspectRatio(sizeInfo));
        return params;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.UNKNOWN;
    }

    @Override
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        return true;
    }
}
