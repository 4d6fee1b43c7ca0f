/*
 * Picks the cropping full-screen parser or the earlier one once, in the constructor, from the
 * ClipBoundPrefObserver setting, and forwards every call to that choice unchanged. Changing the
 * setting later doesn't alter an existing instance, and getName reports the chosen parser's name.
 */
package layout.horizontal;

import videoslot.VideoSlot;

import layoutparams.BaseLayoutParams;

import android.content.Context;

import com.duowan.mobile.basemedia.watchlive.ClipBoundPrefObserver;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutMode;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

import java.util.List;

public class HorizontalFullParserSwitch extends LayoutParserBase {
    /**
     * Set in both constructor branches and never reassigned; the rectangle that
     * HorizontalFullParserV2 stores between getLayout and getLayouts lives in this one delegate.
     */
    private LayoutParserBase delegate;
    public HorizontalFullParserSwitch() {
        boolean isClipBoundEnabled = ClipBoundPrefObserver.getInstance().isClipBoundEnabled();
        if (isClipBoundEnabled) {
            delegate = new HorizontalFullParserV2();
        } else {
            delegate = new HorizontalFullParser();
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
