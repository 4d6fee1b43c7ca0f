package videoview;

import android.view.View;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.AnimationHandler;

import tv.athena.live.api.videoid.AbsVideoId;

/**
 * A view that plays one audience video stream: bound to a player, started on a stream and stopped,
 * with its sound and picture switched on or off, its scaling and layering, and the size animation
 * of its picture.
 */
public interface FirstFrameEvent {

    void init();

    void bindPlayerId(String playerId);

    void start(AbsVideoId videoId);

    void stop();

    void stopVideo(boolean needStopSound);

    void release();

    View getRenderView();

    void setAudioEnable(boolean enabled);

    void setVideoEnable(boolean enabled);

    void setScaleMode(VideoScaleMode mode);

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    void setZOrderOnTop(boolean onTop);

    AnimationHandler getAnimationHandler();

    void startVideoAnimation(float maxVideoSizePercent, float resetVideoSizePercent, long moveDuration, long scaleDuration);

    void resetVideoAnimation();
}
