// Stand-in for the stream SDK wrapper's multi-video view of the original streams (com.yy.mobile.sdkwrapper.flowmanagement): a renderer, so a plain view that keeps the layout and which user plays in which slot, and draws only the background it is given.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.widget.FrameLayout;

public class AudienceMultiVideoView extends FrameLayout {
    private Object[] videoRects = new Object[0];
    private Object playerRect;
    private final LongSparseArray<Integer> uidToIndex = new LongSparseArray<>();
    private boolean videoEnable = true;
    private boolean audioEnable = true;
    private UpdateVideoSeatCallback updateVideoSeatCallback;

    /** Tells the view which seat (video index) a user's stream plays in, or -1. */
    public interface UpdateVideoSeatCallback {
        int getVideoSeat(long uid);
    }

    public AudienceMultiVideoView(Context context) {
        super(context);
    }

    public AudienceMultiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceMultiVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initVideoView(Context context, Object[] videoRects, Object playerRect, Bitmap background) {
        updateMultiVideoLayout(videoRects, playerRect, background);
    }

    public void updateMultiVideoLayout(Object[] videoRects, Object playerRect, Bitmap background) {
        this.videoRects = videoRects == null ? new Object[0] : videoRects.clone();
        this.playerRect = playerRect;
        updateBackground(background);
    }

    public int getVideoCount() {
        return videoRects.length;
    }

    public void updateBackground(Bitmap background) {
        setBackground(background == null ? null : new BitmapDrawable(getResources(), background));
    }

    public void updateVideoIndex(long uid, int videoIndex) {
        uidToIndex.put(uid, videoIndex);
    }

    public void setUpdateVideoSeatCallback(UpdateVideoSeatCallback callback) {
        updateVideoSeatCallback = callback;
    }

    /** The user's slot: the one set for it, else the seat the callback gives, else -1. */
    public int getVideoIndex(long uid) {
        int index = uidToIndex.get(uid, -1);
        if (index < 0 && updateVideoSeatCallback != null) {
            index = updateVideoSeatCallback.getVideoSeat(uid);
        }
        return index;
    }

    public void stopVideoByUid(long uid) {
        uidToIndex.remove(uid);
    }

    public void stopVideoByVideoIndex(int videoIndex) {
        for (int i = uidToIndex.size() - 1; i >= 0; i--) {
            if (uidToIndex.valueAt(i) == videoIndex) {
                uidToIndex.removeAt(i);
            }
        }
    }

    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public void release(boolean needAudio) {
        uidToIndex.clear();
        audioEnable = needAudio;
    }
}
