/*
 * Splits the top of the screen into two side-by-side halves when the local side is the second
 * party of a LianMai link and one video is reported. Each half is three quarters of the screen
 * width tall. getLayouts returns both halves as slots, left first, while getLayout returns only
 * the left half as CLIP_TO_BOUNDS params. Both methods take the top from the template margin for
 * this parser.
 */
package parser.normal;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.api.lianmai.LianMaiStateChangeApi;
import com.duowan.mobile.basemedia.size.TemplateMarginFactories;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 我当sub时排版布局
 *
 */
public class NormalVerticalMeAsLinkerParser extends LayoutParserBase {
    private static final String PARSER_NAME = "NormalVerticalMeAsLinkerParser";
    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> rects = new ArrayList<>();

        // A count of 0 still yields an empty list, even though the slot sizes below do not use
        // videoCount.
        if (sizeInfo.videoCount == 0) {
            Logger.warn(PARSER_NAME, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return rects;
        }

        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();

        rects.add(createLayout(0, topMargin, sizeInfo.width / 2,
                (int) (sizeInfo.width * 0.75), 1));

        // Example at width 1080: the slots start at 0 and 540, each 540 wide and 810 tall.
        rects.add(createLayout(sizeInfo.width / 2, topMargin, sizeInfo.width / 2,
                (int) (sizeInfo.width * 0.75), 1));
        return rects;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {

        int topMargin = TemplateMarginFactories.create(this).getMargin().getTopMargin();

        BaseLayoutParams layout = new BaseLayoutParams();
        layout.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        layout.left = 0;
        layout.top = topMargin;
        layout.width = sizeInfo.width / 2;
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
        // The LianMai state is checked first; when the local side is not second, sizeInfo is never
        // read.
        if (!LianMaiStateChangeApi.getInstance().isLianMaiSecond()) {
            return false;
        }
        return sizeInfo.videoCount == 1;
    }
}
