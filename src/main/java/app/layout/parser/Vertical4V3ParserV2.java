/*
 * Rotated-video 4:3 layout that always crops and sizes its band from the video's own ratio.
 * isSupported records the size info it was given, and getLayoutMode later classifies that record
 * as 9:16 or 4:3. getLayout computes the rectangle and stores its top and height, which getLayouts
 * reuses for one or two side-by-side sites. The instance carries this state between calls, so its
 * answers depend on the order described on the fields below.
 */
package app.layout.parser;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.size.TemplateMarginFactories;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical4V3Parser的修复版
 * - 4:3带竖屏的视频渲染修复
 * - 针对所有的4:3带竖屏的视频进行统一的ClipToBounds处理（剪切），避免上下出现黑屏
 */
public class Vertical4V3ParserV2 extends LayoutParserBase {
    private static final String TAG = "Vertical4V3ParserV2";
    /**
     * Call order matters. isSupported stores lastSizeInfo for getLayoutMode, and getLayout stores
     * top and height for getLayouts. Before getLayout runs, sites get top 0 and
     * height 0.
     */
    private int videoViewHeight = 0; // 保存竖屏区域的高度
    private int videoViewTop = 0; // 保存竖屏区域的顶部（Top）的坐标值
    private VideoSizeInfo lastSizeInfo; // 保存验证(验证是否支持)时候的sizeInfo，在返回VideoLayoutMode的时候用到
    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> sites = new ArrayList<>();
        if (sizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return sites;
        }

        // Site x and width come from the view width, not the stored rectangle, so a rectangle that
        // getLayout narrowed and centred is not reflected here.
        sites.add(createLayout(0, videoViewTop, sizeInfo.viewWidth / sizeInfo.videoCount, videoViewHeight, 1));
        if (sizeInfo.videoCount > 1) {
            sites.add(createLayout(sizeInfo.viewWidth / 2, videoViewTop, sizeInfo.viewWidth / sizeInfo.videoCount, videoViewHeight, 1));
        }

        return sites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        int topMargin = TemplateMarginFactories.create(this).getTemplateMargin().getTopMargin();
        Logger.debug(TAG, "calculateVideoViewRect called, topMargin = " + topMargin + ", sizeInfo = " + sizeInfo);
        BaseLayoutParams params = new BaseLayoutParams();
        params.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;

        // Writes back into the caller's size info: viewHeight becomes three quarters of viewWidth,
        // and the height cap below uses that value.
        sizeInfo.viewHeight = (int) (sizeInfo.viewWidth * 0.75);
        float ratio = sizeInfo.videoHeight / (float)sizeInfo.videoWidth;
        // A portrait source such as 720x1280 (ratio about 1.78) gets the plain full-width band,
        // 3/4 of the view width tall.
        if (ratio > 1) {
            params.x = 0;
            params.y = topMargin;
            params.width = sizeInfo.viewWidth;
            params.height = (int) (sizeInfo.viewWidth * 0.75);
        }else{
            // Exact float match only: 608/800 equals 0.76f and is snapped to 0.75, so 800x608 lays
            // out the same as 800x600.
            if (Float.compare(ratio, 0.76f) == 0) {
                Logger.info(TAG, "calculateVideoViewRect, fix ratio from %f to 0.75", ratio);
                ratio = 0.75f;
            }
            params.x = 0;
            params.width = sizeInfo.viewWidth;
            params.height = (int) (params.width * ratio);
            // With viewWidth 1080, viewHeight is 810. A 1280x720 source gives 0.5625 and height
            // 607, under the cap. A 1000x1000 source gives 1080, so the height is capped at 810,
            // the width becomes 810 and x becomes 135 to centre it.
            if (params.height > sizeInfo.viewHeight) {
                params.height = sizeInfo.viewHeight;
                params.width = (int) (params.height / ratio);
                params.x = (sizeInfo.viewWidth - params.width) / 2;
            }
            params.y = topMargin;

        }

        // 保存竖屏区域的Top坐标值和高度
        videoViewTop = params.y;  //放到宽高赋值后
        videoViewHeight = params.height;
        Logger.info(TAG, "current Rect = %s, ratio = %f, sizeInfo width = %d, sizeInfo height = %d, mVideoViewTop = %d,", params, ratio, sizeInfo.videoWidth, sizeInfo.videoHeight, videoViewTop);
        return params;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        if (lastSizeInfo == null) {
            return VideoLayoutMode.FOUR_THREE;
        }
        int width = lastSizeInfo.videoWidth;
        int height = lastSizeInfo.videoHeight;
        if (width == 0 || height == 0) {
            return VideoLayoutMode.FOUR_THREE;
        }
        // Short side over long side, so orientation doesn't matter: 720x1280 and 1280x720 both
        // give 0.5625, inside the 9:16 window up to 0.575, while 600x800 gives 0.75 and stays 4:3.
        float ratio = (float) Math.min(width, height) / (float) Math.max(width, height);
        Logger.debug(TAG, "ratio = " + ratio);
        if (ratio >= 9f / 16f && ratio <= 0.575f) { // allow some error
            return VideoLayoutMode.NINE_SIXTEEN;
        }
        return VideoLayoutMode.FOUR_THREE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        // Stored before any check, so even an unsupported size info becomes the one getLayoutMode
        // reads.
        lastSizeInfo = sizeInfo;
        boolean supported = false;
        // 旋转视频：原始尺寸为横向，或强制竖屏的双流（排除 544 * 960）
        if (sizeInfo.rotated && ((sizeInfo.videoHeight <= sizeInfo.videoWidth ) ||
                (sizeInfo.forceVertical && sizeInfo.videoCount == 2 && !((sizeInfo.videoWidth == 544 && sizeInfo.videoHeight == 960))))) {
            supported = true;
        }
        // Overrides a positive result: two videos reported from the decoder with a portrait or
        // square frame are rejected, e.g. a forced-vertical 720x1280 pair that the first check
        // accepted.
        if (supported && sizeInfo.changeFrom == VideoSizeInfo.ChangeFrom.VIDEO_DECODE
                && sizeInfo.videoCount == 2 && sizeInfo.videoHeight >= sizeInfo.videoWidth) {
            // 解码回调中双流且为竖向时视为不支持
            Logger.error(TAG, "err==findParser bug, decode is vertical while video count is 2");
            supported = false;
        }
        return supported;
    }

}
