/*
 * Fits a single landscape video inside a box as wide as the screen and three quarters of that
 * width tall, placed at the template top margin. getLayout first scales the video to full width.
 * If that is too tall, it scales to the box height and centres the video horizontally; otherwise
 * it centres the video vertically in the box. getLayout then stores the top and height for
 * getLayouts, so getLayouts reflects the latest getLayout call on this instance.
 */
package parser.normal;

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
 * 竖屏4:3布局
 *
 */
public class NormalVerticalSingle4v3ParserV2 extends LayoutParserBase {
    /**
     * Fits the video inside a 4:3 box and centres it. It remembers the last rect for getLayouts.
     */
    private static final String PARSER_NAME = "NormalVerticalSingle4v3ParserV2";
    /**
     * Both values are written only by getLayout. Before the first getLayout call, getLayouts
     * yields top 0 and height 0.
     */
    private int lastHeight = 0;
    private int lastTop = 0;

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> rects = new ArrayList<>();

        int videoCount = sizeInfo.videoCount;
        if (videoCount == 0) {
            Logger.warn(PARSER_NAME, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return rects;
        }
        // Left is 0 and width is width / videoCount, so the horizontal centring from getLayout is
        // not carried over here; only top and height are.
        rects.add(createLayout(0, lastTop, sizeInfo.width / videoCount, lastHeight, 1));
        return rects;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();

        BaseLayoutParams layout = new BaseLayoutParams();
        layout.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        int create43Height = (int) (sizeInfo.width * 0.75);
        // This writes into the caller's VideoSizeInfo, so any later read of sizeInfo.height sees
        // the 4:3 box height instead of its earlier value.
        sizeInfo.height = create43Height;
        layout.left = 0;
        layout.width = sizeInfo.width;
        float ratioWH = sizeInfo.videoHeight / (1.0f* sizeInfo.videoWidth);
        int afterScaleHeight = (int)(layout.width * ratioWH);
        layout.height = afterScaleHeight;
        // Example at width 1080 (box 810): an 800x640 video gives ratio 0.8 and 864 > 810, so
        // height 810, width (int) 1012.5 = 1012, left (1080 - 1012) / 2 = 34.
        if (afterScaleHeight > create43Height) {
            layout.top = topMargin;
            layout.height = create43Height;
            layout.width = (int) (create43Height / ratioWH);
            layout.left = (sizeInfo.width - layout.width) / 2;
        } else {
            // Example at width 1080: a 1280x720 video scales to 607, so top is topMargin + (810 -
            // 607) / 2 = topMargin + 101 and the width stays 1080.
            layout.top = topMargin + (create43Height - afterScaleHeight) / 2;
        }
        // Cached for the next getLayouts call.
        lastTop = layout.top;
        lastHeight = layout.height;

        Logger.debug(PARSER_NAME, "current Rect = %s, ratio = %f, sizeInfo width = %d, sizeInfo height = %d", layout, ratioWH, sizeInfo.videoWidth, sizeInfo.videoHeight);
        return layout;
    }

    @Override
    public String getName() {
        return PARSER_NAME;
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.FOUR_THREE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        return sizeInfo.isLinked &&
                sizeInfo.videoCount == 1 && sizeInfo.videoWidth > sizeInfo.videoHeight;
    }
}
