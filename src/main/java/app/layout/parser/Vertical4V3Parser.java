/*
 * Earlier 4:3 layout for rotated video, used by Vertical4V3ParserSwitch when clipping is off. It
 * gives a full-width band below the template top margin, three quarters of the view width tall,
 * plus one or two side-by-side sites of that height. It accepts any rotated landscape or square
 * source and some forced-vertical dual streams. It crops only two 800-wide sources and fits the
 * rest.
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
 * 已由 Vertical4V3ParserV2 替代
 */
@Deprecated
public class Vertical4V3Parser extends LayoutParserBase {
    private static final String TAG = "Vertical4V3Parser";

    /**
     * Exact matches only: 800x608 and 800x600 crop, while 800x450 or 640x480 is fitted.
     */
    private VideoScaleMode chooseScaleMode(VideoSizeInfo sizeInfo) {
        if ((sizeInfo.videoWidth == 800 && sizeInfo.videoHeight == 608) ||
                (sizeInfo.videoWidth == 800 && sizeInfo.videoHeight == 600)) {
            return VideoScaleMode.CLIP_TO_BOUNDS;
        }

        return VideoScaleMode.ASPECT_FIT;
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> sites = new ArrayList<>();
        if (sizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return sites;
        }

        // Looked up after the zero-count guard, unlike in getLayout, which reads it on every call.
        int topMargin = TemplateMarginFactories.create(this).getTemplateMargin().getTopMargin();

        // Same geometry as getLayout: with a 1080 view and two videos, sites are 540 wide and 810
        // tall, at x 0 and 540.
        sites.add(createLayout(0, topMargin, sizeInfo.viewWidth / sizeInfo.videoCount, (int) (sizeInfo.viewWidth * 0.75), 1));
        if (sizeInfo.videoCount > 1) {
            sites.add(createLayout(sizeInfo.viewWidth / 2, topMargin, sizeInfo.viewWidth / sizeInfo.videoCount, (int) (sizeInfo.viewWidth * 0.75), 1));
        }

        return sites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        int topMargin = TemplateMarginFactories.create(this).getTemplateMargin().getTopMargin();
        BaseLayoutParams params = new BaseLayoutParams();
        params.scaleMode = chooseScaleMode(sizeInfo);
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
        // 旋转视频：原始尺寸为横向，或强制竖屏的双流
        if (sizeInfo.rotated) {
            // The first clause accepts a landscape or square source. The second needs forced
            // vertical, exactly two videos, a width other than 544 and a height other than 960.
            // Either value alone rejects, e.g. 544x1280 or 720x960.
            if ((sizeInfo.videoHeight <= sizeInfo.videoWidth) || (sizeInfo.forceVertical && sizeInfo.videoCount == 2
                    && sizeInfo.videoWidth != 544 && sizeInfo.videoHeight != 960)) {
                return true;
            }
        }
        return false;
    }
}
