/*
 * Full-screen layout for unrotated video that always crops and sizes the rectangle from the
 * video's aspect ratio. getLayout fits the rectangle to the view height, or to the view width when
 * that would overflow, centres it and keeps it in a field. getLayouts splits that stored rectangle
 * into one or two side-by-side sites.
 */
package layout.horizontal;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFullParserV2 extends LayoutParserBase {
    private static final String TAG = "HorizontalFullParserV2";
    /**
     * Set by getLayout and read by getLayouts, so getLayout must run first or
     * the sites come back empty.
     */
    private BaseLayoutParams rect;

    /**
     * Width over height, unlike the vertical parsers; two videos always use 16/12, a 4:3 ratio,
     * whatever the frame size.
     */
    private float getAspectRatio(VideoSizeInfo info) {
        if (info.videoCount == 2) {
            return 16f / 12f;
        }
        return  info.videoWidth/(float)info.videoHeight;
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> sites = new ArrayList<>();
        int videoCount = sizeInfo.videoCount;
        // A missing rect also ends here and is logged under the same zero-count message.
        if (videoCount == 0 || rect == null) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return sites;
        }

        // Sites are placed inside the stored rectangle, so a centred rectangle yields centred
        // sites.
        sites.add(createLayout(rect.x, rect.y, rect.width / videoCount, rect.height, 0));
        if (sizeInfo.videoCount > 1) {
            sites.add(createLayout(rect.x + rect.width / 2, rect.y, rect.width / videoCount, rect.height, 0));
        }

        return sites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        rect = new BaseLayoutParams();
        rect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;

        float ratio = getAspectRatio(sizeInfo);
        // Despite the name, this is the width that fills the view height: on a 2340x1080 view with
        // two videos, 1.333 * 1080 gives 1440, so x is 450.
        int heightFiltered = (int) (ratio * sizeInfo.viewHeight);
        rect.x = (sizeInfo.viewWidth - heightFiltered) / 2;
        // 如果视频宽度大于屏幕宽度，下面的就直接填充宽度了
        if (rect.x < 0) {
            // E.g. 1280x720 on a 1920x1200 view: 1.778 * 1200 gives 2133, so x would be -106; the
            // width becomes 1920, the height 1080 and y 60.
            rect.x = 0;
            rect.width = sizeInfo.viewWidth;
            rect.height = (int) (rect.width / ratio);
            rect.y = (sizeInfo.viewHeight - rect.height) / 2;
        } else {
            rect.y = 0;
            rect.width = heightFiltered;
            rect.height = sizeInfo.viewHeight;
        }

        Logger.info(TAG, "current Rect = %s, ratio = %f, sizeInfo width = %d, sizeInfo height = %d",
                rect, ratio, sizeInfo.videoWidth, sizeInfo.videoHeight);
        return rect;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.SIXTEEN_NINE;
    }

    @Override
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        return !sizeInfo.rotated;
    }
}
