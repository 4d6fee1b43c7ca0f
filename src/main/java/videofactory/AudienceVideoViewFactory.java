/*
 * Wraps the stream SDK's AudienceVideoView in a holder that creates the view lazily and owns its
 * place in the parent container. create only builds the holder. init or start adds a view that
 * fills the parent, and release removes it and drops it, after which start builds a fresh one.
 * Until a view exists, most calls do nothing. The animation calls go to a handler the holder keeps
 * for its whole life.
 */
package videofactory;

import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.AnimationHandler;

import tv.athena.live.api.videoid.AbsVideoId;
import videoview.FirstFrameEvent;

/**
 * Makes the audience video view of a preview container: the stream SDK's video view, added to the
 * container and filling it, behind the FirstFrameEvent calls the container makes.
 */
public final class AudienceVideoViewFactory {

    private AudienceVideoViewFactory() {
    }

    /**
     * Each call returns a new holder with no view yet; the parent is kept but not touched until
     * init or start.
     */
    public static FirstFrameEvent create(ViewGroup parent) {
        return new ViewHolder(parent);
    }

    private static final class ViewHolder implements FirstFrameEvent {
        private final ViewGroup parent;
        private final AnimationHandler animationHandler = new AnimationHandler();
        /**
         * Null before init and after release; stop and the setters test for this and do nothing
         * then.
         */
        private AudienceVideoView view;
        private String playerId;

        ViewHolder(ViewGroup parent) {
            this.parent = parent;
        }

        @Override
        public void init() {
            // The null test keeps repeated init calls from adding a second view to the parent.
            if (view == null) {
                view = new AudienceVideoView(parent.getContext());
                parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void bindPlayerId(String playerId) {
            this.playerId = playerId;
        }

        @Override
        public void start(AbsVideoId videoId) {
            // Calling init first lets start work on a fresh holder, or after release, without a
            // separate init.
            init();
            view.start(videoId);
        }

        @Override
        public void stop() {
            // Stop leaves the view in the parent; only release takes it out.
            if (view != null) view.stop();
        }

        @Override
        public void stopVideo(boolean needStopSound) {
            // Only the picture goes off unless needStopSound is true, in which case the sound does
            // too; the view stays attached.
            if (view == null) return;
            view.setVideoEnable(false);
            if (needStopSound) view.setAudioEnable(false);
        }

        @Override
        public void release() {
            // The view is released before it is removed, then nulled so a later start builds and
            // adds a new one.
            if (view == null) return;
            view.release();
            parent.removeView(view);
            view = null;
        }

        @Override
        public View getRenderView() {
            return view;
        }

        @Override
        public void setAudioEnable(boolean enabled) {
            if (view != null) view.setAudioEnable(enabled);
        }

        @Override
        public void setVideoEnable(boolean enabled) {
            if (view != null) view.setVideoEnable(enabled);
        }

        @Override
        public void setScaleMode(VideoScaleMode mode) {
            if (view != null) view.setScaleMode(mode);
        }

        @Override
        public void setZOrderMediaOverlay(boolean isMediaOverlay) {
            if (view != null) view.setZOrderMediaOverlay(isMediaOverlay);
        }

        @Override
        public void setZOrderOnTop(boolean onTop) {
            // Only true acts, raising the view above its siblings in the parent; false leaves the
            // order as it is.
            if (view != null && onTop) view.bringToFront();
        }

        @Override
        public AnimationHandler getAnimationHandler() {
            return animationHandler;
        }

        @Override
        public void startVideoAnimation(float maxVideoSizePercent, float resetVideoSizePercent, long moveDuration,
                                        long scaleDuration) {
            // Forwarded whether or not a view exists, since the handler belongs to the holder.
            animationHandler.startVideoAnimation(maxVideoSizePercent, resetVideoSizePercent, moveDuration, scaleDuration);
        }

        @Override
        public void resetVideoAnimation() {
            animationHandler.resetVideoAnimation();
        }
    }
}
