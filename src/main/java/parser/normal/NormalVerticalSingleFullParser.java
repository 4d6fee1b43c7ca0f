/*
 * Gives a single portrait video in a linked session the whole area described by sizeInfo, from the
 * top-left corner, in 9:16 mode. getLayouts and getLayout return the same rectangle, with no top
 * margin and no stored state.
 */
package parser.normal;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直单人布局
 *
 */
public class NormalVerticalSingleFullParser extends LayoutParserBase {
    private static final String PARSER_NAME = "NormalVerticalSingleFullParser";
    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        List<VideoSlot> rects = new ArrayList<>();

        // Covers 0,0 to sizeInfo.width,sizeInfo.height with last argument 0, where the 4:3 parsers
        // pass 1.
        rects.add(createLayout(0, 0, sizeInfo.width, sizeInfo.height, 0));
        return rects;
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        BaseLayoutParams layout = new BaseLayoutParams();
        layout.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        layout.left = 0;
        layout.top = 0;
        // Nothing here divides by videoCount, so no zero-count guard is used.
        layout.width = sizeInfo.width;
        layout.height = sizeInfo.height;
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
        // The video must be strictly taller than wide, so a square video is rejected.
        return sizeInfo.isLinked &&
                sizeInfo.videoCount == 1 && sizeInfo.videoWidth < sizeInfo.videoHeight;
    }
}
