/*
 * Shows a "加载中..." label and an SVGA animation that is fetched and parsed from a fixed remote
 * file. startLoadingAnimation and stopLoadingAnimation toggle the animation, and isLoadingStart
 * makes repeated calls do nothing. playSvga marks the view as playing and asks the parser to
 * parse. The result reaches parseCompletion through a DelegatingParseCompletion holder.
 * parseCompletion shows and starts the animation only if the view is still marked as playing.
 * Detaching clears the holder's target and drops the parser, and attaching creates a new parser
 * when it is missing.
 */
package com.duowan.mobile.basemedia.watchlive.loading.oldtemplate;

import app.loading.LoadingAnimationView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * 老模板 视频正在加载中
 * 播放svga
 */
public class OldTemplateVideoLoadingView extends LinearLayout implements LoadingAnimationView {

    private static final String TAG = "OldTemplateVideoLoadingView";

    private static final String VIDEO_URL = "http://cdn.example/04633286-faed-4a0d-914d-54b8a851b534.svga";
    private SVGAImageView svgaView;
    private TextView loadingText;
    private SVGAParser svgaParser;

    /**
     * The parser is handed this holder rather than parseCompletion itself. Changing the holder's
     * inner target redirects or drops results of a parse that is already running, without
     * cancelling it.
     */
    private DelegatingParseCompletion completionHolder = new DelegatingParseCompletion();
    /**
     * Set by playSvga and cleared by stopSvga. A parse that finishes after a stop sees false and
     * leaves the view hidden.
     */
    private boolean isPlaying;
    /**
     * Guards start and stop so that each acts only when the other ran last; both begin from the
     * false default.
     */
    private boolean isLoadingStart;

    public OldTemplateVideoLoadingView(Context context) {
        this(context, null);
    }

    public OldTemplateVideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldTemplateVideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_audience_video_loading, this);
        svgaView = findViewById(R.id.iv_code_rate_changed);
        loadingText = findViewById(R.id.tv_video_code_rate_changing);
        loadingText.setText("加载中...");
        svgaParser = new SVGAParser(context);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        //设置加载背景
        setBackgroundResource(R.drawable.image_audience_loading_bg);
    }

    /**
     * Forwards each parser callback to whatever target is set when the callback arrives, and
     * discards it when the target is null. All three methods lock the same monitor, so a
     * setCompletion call and a callback never interleave.
     */
    public static class DelegatingParseCompletion implements com.opensource.svgaplayer.SVGAParser.ParseCompletion {
        private @Nullable
        com.opensource.svgaplayer.SVGAParser.ParseCompletion completion = null;

        public synchronized void setCompletion(@Nullable com.opensource.svgaplayer.SVGAParser.ParseCompletion completion) {
            this.completion = completion;
        }

        @Override
        public synchronized void onComplete(@NotNull com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
            // Reads the field once, so the null check and the call use the same target.
            com.opensource.svgaplayer.SVGAParser.ParseCompletion completion = this.completion;
            if (completion != null) {
                completion.onComplete(videoItem);
            }
        }

        @Override
        public synchronized void onError() {
            com.opensource.svgaplayer.SVGAParser.ParseCompletion completion = this.completion;
            if (completion != null) {
                completion.onError();
            }
        }
    }

    private SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity entity) {
            // The image view stays GONE after stopSvga until a parse completes while isPlaying is
            // still true.
            if (svgaView != null && isPlaying) {
                svgaView.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(entity);
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
            }
            Logger.info(TAG, "SVGAParser onComplete");
        }

        @Override
        public void onError() {
            Logger.error(TAG, "SVGAParser error");
        }
    };

    /**
     * 播放loadingsvga
     */
    private void playSvga() {
        Logger.info(TAG, "playSvga");
        isPlaying = true;
        // The parser is null between detach and re-attach. A call made then only sets isPlaying
        // and starts no parse.
        if (svgaParser != null) {
            try {
                // The target is set again on every play because onDetachedFromWindow clears it.
                completionHolder.setCompletion(parseCompletion);
                svgaParser.parse(new URL(VIDEO_URL), completionHolder);
            } catch (MalformedURLException e) {
                Logger.error(TAG, "play error:" + e);
            }
        }
    }

    /**
     * 停止播放加载svga
     */
    private void stopSvga() {
        Logger.info(TAG, "stopSvga");
        isPlaying = false;
        // The parser and holder are left alone, so an earlier parse can still finish; its
        // onComplete does nothing because isPlaying is now false.
        svgaView.stopAnimation();
        svgaView.setVisibility(View.GONE);
    }

    /**
     * 停止播放svga
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info(TAG, "onDetachedFromWindow");
        // Drop the callback target before stopping, so a late parse result cannot restart the
        // view. With the parser nulled, a playSvga before the view is attached again only sets
        // isPlaying and starts no parse.
        completionHolder.setCompletion(null);
        svgaParser = null;
        stopSvga();
        isLoadingStart = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parser made in the constructor is kept on first attach. A new one is created only
        // after a detach has dropped it.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
    }

    @Override
    public void startLoadingAnimation() {
        Logger.infoFormat(TAG, "startLoadingAnimation: mIsLoadingStart:%b", isLoadingStart);
        // A second start without a stop in between neither starts another parse nor logs beyond
        // this line.
        if (isLoadingStart) {
            return;
        }
        playSvga();
        loadingText.setVisibility(VISIBLE);
        isLoadingStart = true;
    }

    @Override
    public void stopLoadingAnimation() {
        Logger.infoFormat(TAG, "stopLoadingAnimation: mIsLoadingStart:%b", isLoadingStart);
        // A stop without a prior start returns early, so the label and animation are not hidden
        // twice.
        if (!isLoadingStart) {
            return;
        }
        stopSvga();
        loadingText.setVisibility(GONE);
        isLoadingStart = false;
    }
}
