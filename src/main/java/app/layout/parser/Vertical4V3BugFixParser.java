/*
 * Lays out rotated videos of four fixed resolutions in a cropped 4:3 band below the template top
 * margin. getLayout returns one full-width rectangle three quarters of the view width tall.
 * getLayouts returns one or two sites of that same height, side by side. Both read the top margin
 * afresh on each call, so neither depends on the other having run.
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
 * 4:3 竖屏布局，只适配几种固定分辨率的旋转视频
 */
public class Vertical4V3BugFixParser extends LayoutParserBase {
    private static final String TAG = "Vertical4V3BugFixParser";

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        int topMargin = TemplateMarginFactories.create(this).getTemplateMargin().getTopMargin();

        List<VideoSlot> sites = new ArrayList<>();
        // Returning here keeps the divisions by videoCount below from dividing by zero.
        if (sizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return sites;
        }

        // Each site is viewWidth / videoCount wide, and the second always starts at half the view
        // width; with a 1080 view and two videos, both are 540 by 810, at x 0 and 540.
        sites.add(createLayout(0, topMargin, sizeInfo.viewWidth / sizeInfo.videoCount, (int) (sizeInfo.viewWidth * 0.75), 1));
        if (sizeInfo.videoCount > 1) {
            sites.add(createLayout(sizeInfo.viewWidth / 2, topMargin, sizeInfo.viewWidth / sizeInfo.videoCount, (int) (sizeInfo.viewWidth * 0.75), 1));
        }

        return sites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        int topMargin = TemplateMarginFactories.create(this).getTemplateMargin().getTopMargin();
        Logger.debug(TAG, "calculateVideoViewRect called, topMargin = " + topMargin + ", sizeInfo = " + sizeInfo);
        BaseLayoutParams params = new BaseLayoutParams();
        params.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        params.x = 0;
        params.y = topMargin;
        params.width = sizeInfo.viewWidth;
        params.height = (int) (params.width * 0.75);

        return params;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.FOUR_THREE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        // 只支持以下几种分辨率的旋转视频
        if (sizeInfo.rotated) {
            // The video must be rotated and its width and height must match one pair exactly; the
            // unrotated form of a pair, or a near size such as 400x610, is rejected.
            if ((sizeInfo.videoWidth == 400 && sizeInfo.videoHeight == 608) ||
                    (sizeInfo.videoWidth == 368 && sizeInfo.videoHeight == 544) ||
                    (sizeInfo.videoWidth == 320 && sizeInfo.videoHeight == 480) ||
                    (sizeInfo.videoWidth == 400 && sizeInfo.videoHeight == 600)
                    ) {
                return true;
            }
        }
        return false;
    }
}
