/*
 * Picks the cropping 4:3 parser or the earlier one once, in the constructor, from the
 * ClipBoundPrefObserver setting, then forwards every call to it unchanged. A later change to the
 * setting leaves an existing instance as it was, and getName reports the chosen parser's own name.
 */
package app.layout.parser;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.ClipBoundPrefObserver;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

import java.util.List;

public class Vertical4V3ParserSwitch extends LayoutParserBase {
    /**
     * Assigned in both constructor branches and never reassigned, so every forwarded call has a
     * target; any state the chosen parser keeps between calls lives there.
     */
    private LayoutParserBase delegate;
    public Vertical4V3ParserSwitch() {
        boolean isClipBoundEnabled = ClipBoundPrefObserver.getInstance().isClipBoundEnabled();
        if (isClipBoundEnabled) {
            delegate = new Vertical4V3ParserV2();
        } else {
            delegate = new Vertical4V3Parser();
        }
    }

    @Override
    public List<VideoSlot> getLayouts(Context context, VideoSizeInfo sizeInfo) {
        return delegate.getLayouts(context, sizeInfo);
    }

    @Override
    public BaseLayoutParams getLayout(Context context, VideoSizeInfo sizeInfo) {
        return delegate.getLayout(context, sizeInfo);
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
    public boolean isSupported(VideoSizeInfo sizeInfo) {
        return delegate.isSupported(sizeInfo);
    }
}
