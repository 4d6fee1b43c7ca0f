// Stand-in for the stream SDK wrapper's audience video view (com.yy.mobile.sdkwrapper.flowmanagement): a renderer, so a plain view that keeps what it is told (video id, video and audio switches, scale mode) and draws nothing of its own.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;

import tv.athena.live.api.videoid.AbsVideoId;

public class AudienceVideoView extends FrameLayout {
    private AbsVideoId videoId;
    private boolean videoEnable = true;
    private boolean audioEnable = true;
    private boolean mediaOverlay;
    private VideoScaleMode scaleMode = VideoScaleMode.ASPECT_FIT;

    public AudienceVideoView(Context context) {
        super(context);
    }

    public AudienceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(AbsVideoId videoId) {
        this.videoId = videoId;
    }

    public AbsVideoId getVideoId() {
        return videoId;
    }

    public void stop() {
        videoId = null;
    }

    public void release() {
        videoId = null;
        removeAllViews();
    }

    public void setVideoEnable(boolean enable) {
        videoEnable = enable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    public void setAudioEnable(boolean enable) {
        audioEnable = enable;
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mediaOverlay = isMediaOverlay;
    }

    public void setScaleMode(VideoScaleMode mode) {
        scaleMode = mode;
    }

    public VideoScaleMode getScaleMode() {
        return scaleMode;
    }
}
