/*
 * Chooses between the two 4:3 parsers once, at construction, and forwards every call to the chosen
 * one. With clip bounds enabled it uses NormalVerticalSingle4v3ParserV2, otherwise
 * NormalVerticalSingle4v3Parser.
 */
package parser.normal;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.ClipBoundPrefObserver;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

import java.util.List;

/**
 * 竖屏4:3布局
 *
 */
public class NormalVerticalSingle4v3Switcher extends LayoutParserBase {

    /**
     * Fixed after construction, so a later change to the clip-bound preference does not reach this
     * instance; only a new switcher picks it up.
     */
    private LayoutParserBase delegate;

    public NormalVerticalSingle4v3Switcher() {
        if (ClipBoundPrefObserver.getInstance().isClipBoundEnabled()) {
            delegate = new NormalVerticalSingle4v3ParserV2();
        } else {
            delegate = new NormalVerticalSingle4v3Parser();
        }
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        // With the V2 delegate, the slot returned here depends on that delegate's last getLayout
        // call.
        return delegate.getLayouts(context, sizeInfo);
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        return delegate.getLayout(context, sizeInfo);
    }

    @Override
    public String getName() {
        // Reports the delegate's name, so the switcher identifies as whichever parser it wraps.
        return delegate.getName();
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return delegate.getLayoutMode();
    }

    @Override
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        return delegate.isSupported(sizeInfo);
    }

}
