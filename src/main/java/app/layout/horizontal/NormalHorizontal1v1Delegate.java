/*
 * Wraps one of two horizontal 1v1 parsers and forwards every layout call to it. The choice is made
 * once, in the constructor, from the clip-bound preference, so a later change to that preference
 * does not affect an existing instance.
 */
package app.layout.horizontal;

import layoutparams.BaseLayoutParams;
import videoslot.VideoSlot;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.ClipBoundPrefObserver;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

import java.util.List;

/**
 * Dispatches to NormalHorizontal1v1ParserV2 when ClipBoundPrefObserver.isClipBoundEnabled(), otherwise to NormalHorizontal1v1Parser.
 */
public class NormalHorizontal1v1Delegate extends LayoutParserBase {

    /**
     * Set in the constructor and never reassigned, so every call on this object reaches the same
     * parser.
     */
    private LayoutParserBase delegate;

    public NormalHorizontal1v1Delegate() {
        if (ClipBoundPrefObserver.getInstance().isClipBoundEnabled()) {
            delegate = new NormalHorizontal1v1ParserV2();
        } else {
            delegate = new NormalHorizontal1v1Parser();
        }
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        // The V2 parser reads offsets that its own getLayout stores, so callers must call
        // getLayout before getLayouts here as well.
        return delegate.getLayouts(context, videoSizeInfo);
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo videoSizeInfo) {
        return delegate.getLayout(context, videoSizeInfo);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public VideoLayoutMode getLayoutMode() {
        return delegate.getLayoutMode();
    }

    @Override
    public boolean isSupported(VideoSizeInfo videoSizeInfo) {
        return delegate.isSupported(videoSizeInfo);
    }
}
