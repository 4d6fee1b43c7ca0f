package videosize;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;

/** Told when the live video's size changes, so the video layout is worked out again. */
public interface MixLayoutListener {
    default void onVideoSizeChanged(VideoSizeInfo info) {
    }
}
