/*
 * Places the video in a 9:16 layout while AllaTorAnimHandler reports that the AllaTor layout is
 * changing. The video sits 133dp below the status bar, with 189dp taken off its height and a strip
 * taken off its right side. getLayouts builds two slots, the second sized zero, and getLayout
 * builds one CLIP_TO_BOUNDS params object. Neither method keeps state, so they can be called in
 * any order.
 */
package parser.normal;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import app.allator.anim.AllaTorAnimHandler;

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.immersion.ImmersionHelper;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.ui.utils.DensityUtil2;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class NormalAllaTorParser extends LayoutParserBase {
    private static final String PARSER_NAME = "NormalAllaTorParser";
    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> rects = new ArrayList<>();
        // getLayouts always counts the status bar height, whatever the immersion setting.
        int topMargin = DensityUtil2.getStatusBarHeight(context);

        // Example at 1080x1920 with a 72px status bar, if dp2px scales by density 3: top 72 + 399
        // = 471, width 1080 - 330 = 750, height 1920 - 567 - 72 = 1281.
        rects.add(createLayout(0,
                topMargin + DensityUtil2.dp2px(context, 133.0F),
                sizeInfo.width - DensityUtil2.dp2px(context, 110.0F),
                sizeInfo.height - DensityUtil2.dp2px(context, 189.0F) - topMargin, 0)
        );
        // The second slot has zero position and size and the same last argument 0 as the first.
        rects.add(createLayout(0, 0, 0, 0, 0));
        return rects;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        BaseLayoutParams layout = new BaseLayoutParams();
        boolean needHandleStatusBar = ImmersionHelper.isImmersionEnabled();
        // The status bar is subtracted only when immersion is enabled; otherwise the offset is 0
        // and the top starts at 133dp.
        int statusBarHeight = needHandleStatusBar ? DensityUtil2.getStatusBarHeight(context) : 0;
        Logger.debug(PARSER_NAME, "need handle status bar: %b, h: %d",
                needHandleStatusBar, statusBarHeight);
        layout.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        layout.left = 0;
        layout.top = statusBarHeight + DensityUtil2.dp2px(context, 133.0F);
        // The right strip here is 112dp, so at density 3 a width of 1080 becomes 744.
        layout.width = sizeInfo.width - DensityUtil2.dp2px(context, 112.0F);
        layout.height = sizeInfo.height - DensityUtil2.dp2px(context, 189.0F) - statusBarHeight;
        return layout;
    }

    @Override
    public String getName() {
        return PARSER_NAME;
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return VideoLayoutMode.NINE_SIXTEEN;
    }

    @Override
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        // Support depends only on the animation handler's flag; sizeInfo is not read.
        return AllaTorAnimHandler.INSTANCE.isChangingAllaTorLayout();
    }
}
