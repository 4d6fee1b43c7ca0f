/*
 * Full-screen layout for videos that are not rotated: the rectangle covers the whole view from the
 * origin, and getLayouts splits the view width among one or two full-height sites. Only the scale
 * mode varies with the input. The result depends on nothing but the given size info, so calls may
 * come in any order.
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

public class HorizontalFullParser extends LayoutParserBase {
    private static final String TAG = "HorizontalFullParser";

    private VideoScaleMode chooseScaleMode(VideoSizeInfo info) {
        // Checked first, so a dual stream from a stream change crops even when its frame is
        // portrait.
        if (info.changeFrom == VideoSizeInfo.ChangeFrom.VIDEO_STREAM && info.videoCount == 2) {
            return VideoScaleMode.CLIP_TO_BOUNDS;
        }
        // Strictly narrower than tall: 720x1280 is fitted, while 1280x720 and 720x720 are cropped.
        boolean isSmeeVideo = info.videoWidth < info.videoHeight;
        return isSmeeVideo ? VideoScaleMode.ASPECT_FIT : VideoScaleMode.CLIP_TO_BOUNDS;
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> sites = new ArrayList<>();
        if (sizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return sites;
        }

        // A 1080-wide view with two videos gives 540-wide sites at x 0 and 540.
        sites.add(createLayout(0, 0, sizeInfo.viewWidth / sizeInfo.videoCount, sizeInfo.viewHeight, 0));
        if (sizeInfo.videoCount > 1) {
            sites.add(createLayout(sizeInfo.viewWidth / 2, 0, sizeInfo.viewWidth / sizeInfo.videoCount, sizeInfo.viewHeight, 0));
        }

        return sites;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        BaseLayoutParams params = new BaseLayoutParams();
        params.scaleMode = chooseScaleMode(sizeInfo);
        params.x = 0;
        params.y = 0;
        params.width = sizeInfo.viewWidth;
        params.height = sizeInfo.viewHeight;
        return params;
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
        // Any unrotated size is accepted, whatever its ratio or video count.
        return !sizeInfo.rotated;
    }
}
