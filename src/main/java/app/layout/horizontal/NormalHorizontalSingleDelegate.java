/*
 * Wraps one of two horizontal single-video parsers and forwards each call to it. The clip-bound
 * preference is read once, when the object is built, and decides between the V2 parser and the
 * original one. A later change to the preference does not affect an existing instance.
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
 * Dispatches to NormalHorizontalSingleParserV2 when ClipBoundPrefObserver.isClipBoundEnabled(), otherwise to NormalHorizontalSingleParser.
 */
public class NormalHorizontalSingleDelegate extends LayoutParserBase {

    /**
     * Fixed after construction. Every method on this wrapper forwards to this same parser.
     */
    private LayoutParserBase delegate;

    public NormalHorizontalSingleDelegate() {
        if (ClipBoundPrefObserver.getInstance().isClipBoundEnabled()) {
            delegate = new NormalHorizontalSingleParserV2();
        } else {
            delegate = new NormalHorizontalSingleParser();
        }
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo videoSizeInfo) {
        // Under V2, this returns an empty list until getLayout has run, because the slot comes
        // from that parser's cached region.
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
