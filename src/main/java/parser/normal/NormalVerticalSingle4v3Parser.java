/*
 * Lays out a single landscape video in a linked session. getLayouts returns one slot at the
 * template top margin, three quarters of the screen width tall. getLayout instead spans the full
 * screen width, takes its height from the video's own aspect ratio and uses ASPECT_FIT. The two
 * methods are independent and keep no state.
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
public class NormalVerticalSingle4v3Parser extends LayoutParserBase {
    private static final String PARSER_NAME = "NormalVerticalSingle4v3Parser";
    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();
        List<VideoSlot> rects = new ArrayList<>();

        int videoCount = sizeInfo.videoCount;
        if (videoCount == 0) {
            Logger.warn(PARSER_NAME, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return rects;
        }
        // Example at width 1080 with one video: slot at 0, topMargin, 1080 wide and 810 tall.
        rects.add(createLayout(0, topMargin, sizeInfo.width / videoCount, (int) (sizeInfo.width * 0.75), 1));
        return rects;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();

        // Multiplying by 1.0f forces float division so the ratio keeps its fraction; integer
        // division would give 0 for any landscape video.
        float ratio = sizeInfo.videoHeight/(1.0f*sizeInfo.videoWidth);
        BaseLayoutParams layout = new BaseLayoutParams();
        layout.scaleMode = VideoScaleMode.ASPECT_FIT;
        layout.left = 0;
        layout.top = topMargin;
        layout.width = sizeInfo.width;
        // Example: width 1080 and a 1280x720 video give ratio 0.5625 and height 607 after
        // truncation; since isSupported requires videoWidth > videoHeight, the height stays below
        // the width.
        layout.height = (int)(layout.width * ratio);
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
        // A square video matches neither this check nor the portrait check in
        // NormalVerticalSingleFullParser.
        return sizeInfo.isLinked &&
                sizeInfo.videoCount == 1 && sizeInfo.videoWidth > sizeInfo.videoHeight;
    }
}
