/*
 * Lays out one slot for a linked session with exactly two videos. The slot is placed on the left
 * when meIndex is 0 and on the right otherwise. The top comes from the template margin created for
 * this parser, and the height is three quarters of the screen width. getLayouts and getLayout
 * compute the same rectangle separately, and getLayout adds the CLIP_TO_BOUNDS scale mode.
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
 * 横转竖1v1
 *
 */
public class NormalVertical1v1Parser extends LayoutParserBase {
    private static final String PARSER_NAME = "NormalVertical1v1Parser";
    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> rects = new ArrayList<>();

        // Guards the width / videoCount division below, returning an empty list instead of
        // throwing.
        if (sizeInfo.videoCount == 0) {
            Logger.warn(PARSER_NAME, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return rects;
        }

        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();

        // meIndex 0 picks the left half; any other index, negative ones included, picks the right
        // half.
        boolean isMeMaster = sizeInfo.meIndex == 0;
        if (isMeMaster) {
            // Example at width 1080 with two videos: left 0, width 540, height (int) 810.0 = 810.
            rects.add(createLayout(0,
                    topMargin,
                    sizeInfo.width / sizeInfo.videoCount,
                    (int) (sizeInfo.width * 0.75), 1));
        } else {
            rects.add(createLayout(sizeInfo.width / 2,
                    topMargin,
                    sizeInfo.width / sizeInfo.videoCount,
                    (int) (sizeInfo.width * 0.75), 1));
        }
        return rects;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {

        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();

        boolean isMeMaster = sizeInfo.meIndex == 0;
        // Odd widths round down, e.g. 1081 gives 540. This matches width / videoCount in
        // getLayouts when videoCount is 2.
        int halfWidth = sizeInfo.width / 2;
        BaseLayoutParams layout = new BaseLayoutParams();
        layout.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        layout.left = isMeMaster ? 0 : halfWidth;
        layout.top = topMargin;
        layout.width = halfWidth;
        // The cast truncates: width 1081 gives 810.75, stored as 810.
        layout.height = (int) (sizeInfo.width * 0.75);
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
        // getLayouts checks videoCount only against zero, so this check is what keeps its slot
        // width at half the screen.
        return sizeInfo.isLinked && sizeInfo.videoCount == 2;
    }
}
