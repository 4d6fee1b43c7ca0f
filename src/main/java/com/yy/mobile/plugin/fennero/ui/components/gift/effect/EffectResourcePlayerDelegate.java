/*
 * Plays gift effects one at a time, as SVGA animations or MP4 videos, inside a FrameLayout that it
 * creates and keeps hidden while idle. The add methods enqueue effects into a TaskQueue whose
 * listener is this class. When a task starts, handleTaskStart routes it either to
 * playSvgaResource, which hands off to SvgaParseCompletion, BitmapLoadTask and SvgaPlayerStarter,
 * or to playMp4 on the main thread. Both paths end by hiding the view, clearing currentEffect and
 * calling doFinish on the current task, which lets the queue start the next one. MP4 effects tied
 * to a seat follow it through a 16 ms LayoutPoller.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import app.gift.data.CompanionAction;
import app.gift.data.ExactXYMp4TaskData;
import app.gift.data.PelbeZaParams;
import app.gift.data.Mp4Resource;
import app.gift.data.Mp4TaskData;
import app.gift.data.Payload;
import app.gift.data.PayloadHolder;
import app.gift.data.SvgaDynamicImage;
import app.gift.data.SvgaResource;
import app.gift.data.SvgaTaskData;

import parser.ResourceParserFactory;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAPlayer;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.common.taskQueue.BsUploadResponse;
import com.yy.common.taskQueue.Priority;
import com.yy.common.taskQueue.TaskListener;
import com.yy.common.taskQueue.TaskPriority;
import com.yy.common.taskQueue.TaskQueue;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.DreamerRoomApi;
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore;
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.GiftEffectDownloader;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftCache;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4TextEffectFontLoader;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget.Mp4PlayerView;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.GiftEffectReport;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.report.ReportEffectType;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Animation control delegate
 * svga/mp4, task queue management
 *
 * On init, setup FrameLayout parentViewLayout containing the view
 *
 */
public class EffectResourcePlayerDelegate implements SVGACallback, TaskListener<PayloadHolder> {
    private static final String LOG_TAG = "EffectResourcePlayerDelegate";

    /**
     * Optional observer told when an effect view is shown and removed; it may stay null, and each
     * call site checks for that.
     */
    private EffectPlayListener playListener;

    /**
     * for provide effect player
     */
    @Nullable
    SVGAPlayer svgaPlayer;

    /**
     * Reference area for seat positions: getPlayXY is measured against it while a seat MP4 plays.
     * release sets it to null.
     */
    private ViewGroup parentGroup;

    /**
     * svga layout manager: resize layout before add to mFrameLayout
     */
    SvgaPlayerResizeLayoutManager layoutManager;
    /**
     * Nulled by release; SvgaParseCompletion, SvgaPlayerStarter and playMp4 return early when it
     * is null, which stops work still in flight after release.
     */
    Context context;
    /**
     * Container for the single effect view; it starts GONE and only showEffectView makes it
     * VISIBLE. After release sets it to null, playMp4Resource, showEffectView, hideEffectView and
     * getEffectView do nothing.
     */
    FrameLayout frameLayout;
    /**
     * Task data of the effect now on screen: set just before the view is shown and reset to null
     * when playback completes or on release.
     */
    @Nullable Payload currentEffect;

    /**
     * Queue of pending effects with this delegate as its listener; a task started here stays
     * current until doFinish is called on it.
     */
    private TaskQueue<PayloadHolder> taskQueue = new TaskQueue<>(this);

    /**
     * Identifier of the current play for effect reporting: replaced with a fresh UUID at each
     * start and passed to scheduleReportEnd when that play finishes.
     */
    String reportUuid = "";
    /**
     * Holds the lifecycle subscription made in bindLifecycle.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * only for mp4 which require listen onLayoutChange
     */
    private LayoutPoller layoutPoller = new LayoutPoller();

    public EffectResourcePlayerDelegate(LifecycleProvider<FragmentEvent> lifecycle,
                                        ViewGroup viewGroup, Context context, boolean hasBackground, boolean isAudienceOrGame) {
        // Passes isAudienceOrGame as the isFullScreen parameter with zero target sizes, so the
        // layout type is 0 when it is true and 4 otherwise.
        this(lifecycle, viewGroup, context, hasBackground, isAudienceOrGame, 0, 0);
    }

    public EffectResourcePlayerDelegate(LifecycleProvider<FragmentEvent> lifecycle,
                                        ViewGroup viewGroup, Context context, boolean hasBackground, boolean isFullScreen, int parentViewTargetWidth, int parentViewTargetHeight) {
        this.context = context;
        this.parentGroup = viewGroup;
        // The container is created here rather than taken from the caller; the layout manager
        // receives both it and the parent group.
        this.frameLayout = new FrameLayout(this.context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        frameLayout.setLayoutParams(layoutParams);
        final int targetLayoutSizeType;

        // Layout type for the resize manager: full screen gives 0, both target sizes positive give
        // 1, and anything else gives 4. For example, not full screen with 300 by 0 falls through
        // to 4.
        if (isFullScreen) {
            targetLayoutSizeType = 0;
        } else if (parentViewTargetWidth > 0 && parentViewTargetHeight > 0) {
            targetLayoutSizeType = 1;
        } else {
            targetLayoutSizeType = 4;
        }

        layoutManager = new SvgaPlayerResizeLayoutManager(viewGroup,
                frameLayout, context, targetLayoutSizeType, parentViewTargetWidth, parentViewTargetHeight, hasBackground);

        Logger.info(LOG_TAG, "init called  mFrameLayout gone");
        // Hidden until the first effect is shown, so an idle container takes no layout space.
        frameLayout.setVisibility(View.GONE);
        bindLifecycle(lifecycle);
        // Sets 2000 as the queue's task timeout, before any task has been added.
        taskQueue.setTaskTimeout(2 * 1000);

        // Requests the bold font for MP4 text effects at construction; the loader itself decides
        // whether any work is needed.
        Mp4TextEffectFontLoader.INSTANCE.loadBoldFontIfNeed();
    }

    /**
     * Chooses the MP4 layer type from the geometry. When all four values are zero, the type is 0
     * for full screen and 1 otherwise, and only the companion action is kept from params. Any
     * nonzero value gives an ExactXYMp4TaskData of type 6 that carries the full params. For
     * example, x 0, y 0, width 120, height 0 already counts as positioned.
     */
    private Mp4TaskData createEffect(boolean isFullScreen, float posX, float posY, float width, float height,
                                     Mp4Resource svgaResource, PelbeZaParams params) {
        if (posX == 0 && posY == 0 && width == 0 && height == 0) {
            if (isFullScreen) {
                return new Mp4TaskData(svgaResource, 0, params.getCompanionAction());
            } else {
                return new Mp4TaskData(svgaResource, 1, params.getCompanionAction());
            }
        } else {
            return new ExactXYMp4TaskData(svgaResource, 6, posX, posY, width, height, params);
        }
    }

    /**
     * just a mark to tag current effect data is from which resID
     */
    private static final int R_Raw_MAGIC = 0;

    /**
     * Zero passed for the unused margin and position slots of resizeLayer.
     */
    private static final int NO_MARGIN = 0;

    // for svga res
    @RawRes
    public static Integer readPlayerResId(SVGAPlayer svgaPlayer) {
        // Returns 0 for a null player. Otherwise it returns the Integer stored under the player
        // tag key, which is null when setPlayerResId was never called; SvgaPlayerStarter skips
        // that call for resource id 0.
        return svgaPlayer == null ? R_Raw_MAGIC : (Integer) svgaPlayer.getTag(R.id.svga_player_tag_key);
    }

    @Nullable
    final Size getSvgaImageSize(SVGAVideoEntity videoItem, String imageKey) {
        DreamerRoomApi roomApi = ServiceLocator.getService(DreamerRoomApi.class);
        if (roomApi != null) {
            return roomApi.getSvgaImageSize(videoItem, imageKey);
        }
        return null;
    }

    private TextPaint createTextPaint() {
        final TextPaint textPaint = new TextPaint();
        // Size is in pixels, since TextPaint.setTextSize takes pixels.
        textPaint.setTextSize(12.0f);
        textPaint.setFakeBoldText(true);
        // 文字颜色 黄
        int r = 255;
        int g = 204;
        int b = 83;
        textPaint.setARGB(0xff, r, g, b);
        //抗锯齿
        textPaint.setAntiAlias(true);
        // Shadow with radius 1, offset 1 down, and color Integer.MIN_VALUE, which is 0x80000000:
        // black at half alpha.
        textPaint.setShadowLayer(1, 0, 1, Integer.MIN_VALUE);
        return textPaint;
    }

    /* * * TaskQueue TaskListener Callback begin * * */

    @Override
    public void onCurrentTaskStart(@NotNull PayloadHolder payloadHolder) {
        Logger.info(LOG_TAG, "mp4key onCurrentTaskStart called");
        // The queue callback only dispatches. handleTaskStart runs on the executor, and view work
        // is moved to the main thread later, either by frameLayout.post or by the starter that
        // BitmapLoadTask posts.
        YYTaskExecutor.execute(() -> handleTaskStart(payloadHolder));
    }

    @Override
    public void onCurrentTaskReady() {

    }

    @Override
    public void onCurrentTaskFinish() {
        Logger.info(LOG_TAG, "onCurrentTaskFinish");
    }

    /* * * TaskQueue TaskListener Callback end * * */

    private void handleTaskStart(@NotNull PayloadHolder payloadHolder) {
        // Dispatches by payload type; a payload that is neither SvgaTaskData nor Mp4TaskData
        // matches no branch, so no playback starts for it here.
        final Payload data = payloadHolder.getData();
        if (data instanceof SvgaTaskData) {
            SvgaTaskData svgaTaskData = (SvgaTaskData) data;
            playSvgaResource(svgaTaskData.getResource(), svgaTaskData);
        } else if (data instanceof Mp4TaskData) {
            Mp4TaskData taskData = (Mp4TaskData) data;

            // A seat-bound MP4 (type 6 with seat info) is dropped before playing when the user is
            // no longer in the seat: the task finishes at once so the queue moves on to the next
            // effect.
            if (taskData.getLayerSizeType() == 6
                    && taskData instanceof ExactXYMp4TaskData) {
                PelbeZaParams effectParams = ((ExactXYMp4TaskData) taskData).getPelbeZaParams();
                if (effectParams != null && effectParams.getGiftSeatInfo() != null) {
                    if (!effectParams.getGiftSeatInfo().isUserInSeat()) {
                        Logger.info(LOG_TAG, "onCurrentTaskStart \u9ea6\u4f4d\u793c\u7269\u7528\u6237\u4e0b\u5ea7\u4e86");
                        taskQueue.getCurrentTask().doFinish();
                        return;
                    }
                }
            }

            playMp4Resource(taskData.getResource(), taskData);
        }
    }

    /* * * Svga Callback begin * * */
    public void onFinished() {
        // Reached from the SVGA player callback and from SvgaParseCompletion.onError. It removes
        // the player view and notifies the listener, clears currentEffect, calls doFinish so the
        // queue may start the next task, and finally closes the report opened with reportUuid.
        Logger.info(LOG_TAG, "onFinished");
        hideEffectView(svgaPlayer);

        currentEffect = null;
        taskQueue.getCurrentTask().doFinish();
        GiftEffectReport.INSTANCE.scheduleReportEnd(reportUuid);
    }

    public void onPause() {
        Logger.info(LOG_TAG, "onPause");
    }

    public void onRepeat() {
        Logger.info(LOG_TAG, "onRepeat");
    }

    public void onStep(int frame, double percentage) {
    }

    /* * * Svga Callback end * * */

    public interface EffectPlayListener {

        /**
         * Called from showEffectView on the main thread after the view is added to the container.
         */
        void onEffectPlayStart(@Nullable final View view);

        void onEffectViewClick(@Nullable final View view);

        /**
         * Called from hideEffectView on the main thread after the view is detached, and only when
         * that view was non-null.
         */
        void onEffectPlayFinish(@Nullable final View view);
    }

    /**
     * re-runs the layout listener every 16ms while it is set
     */
    public class LayoutPoller implements Runnable {

        /**
         * Listener invoked on each tick; while it is null, ticks keep running but do nothing.
         */
        private View.OnLayoutChangeListener layoutListener;

        public void setListener(View.OnLayoutChangeListener listener) {
            layoutListener = listener;
        }

        public void release() {
            layoutListener = null;
        }

        @Override
        public void run() {
            // Read once into a local, so a release between the null check and the call cannot null
            // it mid-use.
            View.OnLayoutChangeListener listener = layoutListener;
            if (listener != null) {
                // The seat listener ignores its arguments and recomputes the position itself, so
                // null and zeros are passed.
                listener.onLayoutChange(null, 0, 0, 0, 0, 0, 0, 0, 0);
            }
            // Reschedules itself every 16 ms unconditionally. Only the executor's removeRunnable
            // stops the loop, which is why each stop site calls it next to release.
            YYTaskExecutor.executeDelayed(this, 16L);
        }
    }

    /**
     * hide FrameLayout which add the playview
     *
     * @param playView
     */
    private void hideEffectView(@Nullable final View playView) {
        Logger.info(LOG_TAG, "onEffectViewHide called  mFrameLayout gone");
        final Runnable findTargetViewRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing happens when the view is null or release has nulled the container,
                    // and in that case the listener is not told either.
                    boolean checkEnv = playView != null && frameLayout != null;
                    if (checkEnv) {
                        frameLayout.setVisibility(View.GONE);
                        ViewParent parent = playView.getParent();
                        if (parent != null) {
                            final ViewGroup viewGroup = (ViewGroup) parent;
                            final int childIndex = viewGroup.indexOfChild(playView);
                            if (childIndex != -1) {
                                viewGroup.removeView(playView);
                            }
                        }
                        if (playListener != null) {
                            playListener.onEffectPlayFinish(playView);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged rather than rethrown, so a failed removal does not
                    // propagate out of the main-thread runnable.
                    Logger.error(LOG_TAG, "onEffectViewHide e: " + e.getMessage());
                }
            }
        };
        // Always ends up on the main thread: posted when called from another thread, run inline
        // otherwise.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.postToMainThread(findTargetViewRunnable);
        } else {
            findTargetViewRunnable.run();
        }
    }

    /**
     * show effect view
     *
     * @param playView
     */
    final void showEffectView(@Nullable final View playView) {
        Logger.info(LOG_TAG, "onEffectViewShow called mFrameLayout visible");
        if (playView == null) {
            return;
        }
        if (frameLayout == null) {
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        // removeAllViews keeps at most one child in the container, which getEffectView and
        // destroyEffect rely on to find the current player.
        frameLayout.removeAllViews();
        frameLayout.addView(playView);
        if (playListener != null) {
            playListener.onEffectPlayStart(playView);
        }
        Logger.debugFormat(LOG_TAG, "onEffectViewShow called mFrameLayout width=%d, height=%d, childCount=%d",
                frameLayout.getWidth(), frameLayout.getHeight(), frameLayout.getChildCount());
    }

    /**
     * debug play/finish/
     *
     * @param svgaResource
     * @param data
     */
    private void playMp4Resource(Mp4Resource svgaResource, Mp4TaskData data) {
        Logger.info(
                LOG_TAG, "onMp4ResourcePlay() called with: source = [" +
                        svgaResource.toString() + "]" + ", data = [" + data.toString() + "]");
        if (frameLayout == null) {
            Logger.warn(LOG_TAG, "mp4key onMp4ResourcePlay mFrameLayout null");
            return;
        }
        // View.post runs playMp4 on the main thread, where the player view is built and attached.
        frameLayout.post(() -> playMp4(data, svgaResource));
    }

    private void playMp4(Mp4TaskData data, Mp4Resource svgaResource) {
        if (context == null) {
            Logger.warn(LOG_TAG, "!!! mContext null !!!");
            return;
        }
        Mp4PlayerView mp4PlayView = new Mp4PlayerView(context);
        // Display model 2 for layer type 0, and 1 for every other type.
        int mp4MaskType = 1;
        if (data.getLayerSizeType() == 0) {
            mp4MaskType = 2;
        }
        mp4PlayView.setDisPlayModel(mp4MaskType);

        // Recomputes the seat-bound MP4 position. It starts from the stored posX and posY and,
        // when seat info exists, replaces them with getPlayXY measured against parentGroup. It
        // then calls resizeLayer with the same argument order as the initial layout below. Does
        // nothing for other layer types.
        final View.OnLayoutChangeListener seatViewLayoutChange = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 依靠观察父布局的变化更新麦位礼物视频播放位置
                if (data.getLayerSizeType() == 6
                        && data instanceof ExactXYMp4TaskData) {
                    Logger.debug(LOG_TAG, "seatViewLayoutChange");
                    PelbeZaParams effectParams = ((ExactXYMp4TaskData) data).getPelbeZaParams();

                    int currentY = (int) ((ExactXYMp4TaskData) data).getPosY();
                    int currentX = (int) ((ExactXYMp4TaskData) data).getPosX();
                    if (effectParams != null && effectParams.getGiftSeatInfo() != null) {
                        Pair<Float, Float> pair = effectParams.getGiftSeatInfo().getPlayXY(parentGroup);
                        currentX = pair.getFirst().intValue();
                        currentY = pair.getSecond().intValue();
                    }
                    layoutManager.resizeLayer(data.getLayerSizeType(), 0.0,
                            currentY,
                            NO_MARGIN,
                            currentX,
                            (int) ((ExactXYMp4TaskData) data).getWidth(),
                            (int) ((ExactXYMp4TaskData) data).getHeight());
                }
            }
        };


        mp4PlayView.setOnPlayerListener(new Mp4PlayerView.PlayerListener() {
            @Override
            public void onPlayStart() {
                // A fresh id per play; onPlayComplete closes the report with whatever reportUuid
                // holds at that moment.
                reportUuid = UUID.randomUUID().toString();
                GiftEffectReport.INSTANCE.reportEffect(ReportEffectType.Mp4, svgaResource.getMp4FilePath(), svgaResource.getUrl(), reportUuid);
                // poll the seat position while playing
                if (data.getLayerSizeType() == 6) {
                    if (data instanceof ExactXYMp4TaskData) {
                        PelbeZaParams effectParams = ((ExactXYMp4TaskData) data).getPelbeZaParams();

                        if (effectParams != null && effectParams.getGiftSeatInfo() != null) {
                            // Removing before scheduling keeps at most one pending poll, even if a
                            // previous one was still queued.
                            YYTaskExecutor.removeRunnable(layoutPoller);
                            layoutPoller.setListener(seatViewLayoutChange);
                            YYTaskExecutor.executeDelayed(layoutPoller, 16L);
                        }
                    }
                }
            }

            @Override
            public void onPlayComplete() {
                // remove poll
                YYTaskExecutor.removeRunnable(layoutPoller);
                layoutPoller.release();
                // Completion mirrors onFinished: hide the view and notify the listener, clear
                // currentEffect, finish the queue task, then close the report.
                hideEffectView(mp4PlayView);

                currentEffect = null;
                taskQueue.getCurrentTask().doFinish();
                GiftEffectReport.INSTANCE.scheduleReportEnd(reportUuid);
            }
        });

        // Initial placement before showing. Seat MP4s use the current seat position, resolved the
        // same way as in the layout listener. Other types pass the base offset and layer delay,
        // with zeros in the remaining slots.
        if (data.getLayerSizeType() == 6
                && data instanceof ExactXYMp4TaskData) {
            ExactXYMp4TaskData mp4XYTaskData = (ExactXYMp4TaskData) data;

            PelbeZaParams effectParams = mp4XYTaskData.getPelbeZaParams();
            int currentY = (int) mp4XYTaskData.getPosY();
            int currentX = (int) mp4XYTaskData.getPosX();
            if (effectParams != null && effectParams.getGiftSeatInfo() != null) {
                Pair<Float, Float> pair = effectParams.getGiftSeatInfo().getPlayXY(parentGroup);
                currentX = pair.getFirst().intValue();
                currentY = pair.getSecond().intValue();
            }
            layoutManager.resizeLayer(data.getLayerSizeType(), 0.0,
                    currentY,
                    NO_MARGIN,
                    currentX,
                    (int) mp4XYTaskData.getWidth(),
                    (int) mp4XYTaskData.getHeight());
        } else {
            layoutManager.resizeLayer(data.getLayerSizeType(), 0.0,
                    data.getBaseOffset(),
                    data.getLayerDelay(),
                    NO_MARGIN,
                    NO_MARGIN,
                    NO_MARGIN);
        }
        // Set before showing, so getCurrentEffect reports this task as soon as the view is
        // visible.
        currentEffect = data;
        showEffectView(mp4PlayView);
        // Key configs switch to playWithImages. Each entry goes into the image map or the mask map
        // according to isImage, keyed by its MP4 key. TreeMap keeps the keys sorted, and a
        // repeated key keeps the last value.
        boolean needMask = !(StringUtils2.isEmpty(svgaResource.getKeys()));
        if (needMask) {
            TreeMap<String, String> imageKeys = new TreeMap<>();
            TreeMap<String, String> maskKeys = new TreeMap<>();

            for (GiftConfigResult giftConfigResult : svgaResource.getKeys()) {
                if (giftConfigResult.isImage()) {
                    imageKeys.put(giftConfigResult.getMp4Key(), giftConfigResult.getValue());
                } else {
                    maskKeys.put(giftConfigResult.getMp4Key(), giftConfigResult.getValue());
                }
            }

            // The last argument is a fallback image address handed to the player.
            mp4PlayView.playWithImages(svgaResource.getMp4FilePath(), imageKeys, maskKeys, "https://static.example/default.png");
        } else {
            mp4PlayView.playFile(svgaResource.getMp4FilePath());
        }
        // The companion action runs only after playback has been started, and only for tasks that
        // carry one.
        final CompanionAction companionAction = data.getCompanionAction();
        if (companionAction != null) {
            companionAction.perform();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Other functions
    // ---------------------------------------------------------------------------------------------

    private void playSvgaResource(SvgaResource svgaResource, @NotNull final SvgaTaskData svgaTaskData) {
        Logger.info(LOG_TAG,
                "onSvgaResourcePlay() called with: source = [" + svgaResource.toString() +
                        "]" + ", data = [" + svgaTaskData.toString() + "]");
        // The factory picks a parser for the resource. The completion receives the same
        // SvgaResource as both resource and source, and continues off this thread into
        // BitmapLoadTask.
        ResourceParserFactory.Companion.create(svgaResource, SVGAParser.Companion.shareParser())
                .parse(svgaResource, context, new SvgaParseCompletion(this, svgaTaskData, svgaResource, svgaResource));
    }

    public static void setPlayerResId(final SVGAPlayer svgaPlayer, @RawRes final int resId) {
        // Stores the raw resource id on the view so readPlayerResId can tell which resource a
        // player shows.
        svgaPlayer.setTag(R.id.svga_player_tag_key, resId);
    }

    private void bindLifecycle(LifecycleProvider<FragmentEvent> lifecycle) {
        // Subscribes to fragment lifecycle events, ignores each event and only logs stream errors;
        // the Disposable is kept in disposables.
        disposables.add(
                lifecycle.lifecycle()
                        .subscribe(new Consumer<FragmentEvent>() {
                                       @Override
                                       public void accept(FragmentEvent fragmentEvent) {

                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        Logger.errorFormat(LOG_TAG, "error", throwable, new Object[0]);
                                    }
                                }
                        )
        );
    }

    /**
     * add into queue
     *
     * @param svgaResource
     * @param dynamicDrawers map of drawer closure
     * @param replaceTexts   map of replace text k-v
     */
    private void enqueueSvga(SvgaResource svgaResource,
                             Map<String, Function2<Canvas, Integer, Boolean>> dynamicDrawers,
                             Map<String, String> replaceTexts,
                             List<SvgaDynamicImage> dynamicImages,
                             final List<SvgaDynamicTextData> dynamicTexts, final ImageView.ScaleType scaleType,
                             final int layerSizeType) {
        // Defaults: DEFAULT priority, one loop, width-height ratio 1.0, and both margins 0.
        enqueueTask(svgaResource, dynamicDrawers, replaceTexts, dynamicImages, dynamicTexts, scaleType,
                layerSizeType, Priority.DEFAULT, 1, 1.0, 0, 0);
    }

    private void enqueueTask(SvgaResource svgaResource,
                             Map<String, Function2<Canvas, Integer, Boolean>> dynamicDrawers,
                             Map<String, String> replaceTexts,
                             List<SvgaDynamicImage> dynamicImages,
                             final List<SvgaDynamicTextData> dynamicTexts, final ImageView.ScaleType scaleType,
                             final int layerSizeType,
                             TaskPriority priority, final int loops, final double widthHeightRatio, final int marginTopPx,
                             int marginBottomPx) {
        Logger.info(LOG_TAG, "add2Queue called");
        SvgaTaskData taskData = new SvgaTaskData(svgaResource, dynamicDrawers, replaceTexts,
                dynamicImages, dynamicTexts, scaleType, layerSizeType, loops,
                widthHeightRatio, marginTopPx, marginBottomPx);
        // Adds the task with the chosen priority; playback begins only when the queue calls
        // onCurrentTaskStart for it.
        taskQueue.addTask(new PayloadHolder(taskData), priority);
    }


    /**
     * 添加mp4礼物效果
     *
     * @param giftEffectParams
     */
    private void enqueueMp4(PelbeZaParams giftEffectParams) {
        Logger.debugFormat(LOG_TAG, "addMp4 called with mp4Url:%s", giftEffectParams.getMp4Url());

        // Cache hit: a non-empty local path whose file exists is queued right away with the
        // caller's priority.
        String localPath = Mp4GiftCache.INSTANCE.getLocalPath(giftEffectParams.getMp4Url());
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            Logger.info(LOG_TAG, "localPath is not null, add by DEFAULT Priority");
            IGiftEffectCacheCore cacheCore = ServiceLocator.getService(IGiftEffectCacheCore.class);
            // With a nonzero props id, the file is read through the cache core under the auto-load
            // or the normal LRU name, chosen by isAutoLoadGift.
            if (cacheCore != null && giftEffectParams.getPropsId() != 0) {
                String lruCacheName = cacheCore.isAutoLoadGift(giftEffectParams.getPropsId()) ?
                        "AUTO_LOAD_GIFT_LRU" : "NORMAL_GIFT_LRU";
                cacheCore.readFile(lruCacheName,
                        localPath, giftEffectParams.getPropsId(), giftEffectParams.getPropsName());
            }

            Mp4Resource mp4Resource = new Mp4Resource(localPath, giftEffectParams.getKeys(), giftEffectParams.getMp4Url());
            Mp4TaskData taskData = createEffect(giftEffectParams.isFull(), giftEffectParams.getX(), giftEffectParams.getY(),
                    giftEffectParams.getWidth(), giftEffectParams.getHeight(), mp4Resource, giftEffectParams);
            taskQueue.addTask(new PayloadHolder(taskData), giftEffectParams.getPriority());
        } else {
            // Cache miss: nothing is queued now. The effect enters the queue only if the
            // pre-download succeeds; a failure or a missing downloader drops it with at most a log
            // line.
            Logger.info(LOG_TAG, "localPath is null or not exist, start pre load");
            Logger.infoFormat(LOG_TAG, "preload %s %d %s",
                    giftEffectParams.getMp4Url(), giftEffectParams.getPropsId(), giftEffectParams.getPropsName());

            GiftEffectDownloader downloader = DartsApi.getDartsNullable(GiftEffectDownloader.class);
            if (downloader != null) {
            downloader.preDownload(giftEffectParams.getMp4Url(), giftEffectParams.getPropsId(),
                        giftEffectParams.getPropsName(),
                        new GiftEffectDownloader.PreDownloadCallback() {
                            @Override
                            public void onFailed(String mp4Url) {
                                Logger.warnFormat(LOG_TAG, "preDownload onFailed mp4Url = %s", mp4Url);
                            }

                            @Override
                            public void onSuccess(String mp4Url, String localPath) {
                                Logger.info(LOG_TAG, "preload onSuccess, "
                                        + "add by HIGH Priority");
                                Mp4Resource mp4Resource = new Mp4Resource(localPath, giftEffectParams.getKeys(), mp4Url);
                                Mp4TaskData taskData = createEffect(giftEffectParams.isFull(), giftEffectParams.getX(),
                                        giftEffectParams.getY(),
                                        giftEffectParams.getWidth(), giftEffectParams.getHeight(), mp4Resource, giftEffectParams);
                                // Priority after download: values below HIGH are kept, and
                                // anything at or above HIGH is queued as HIGH. For example, a
                                // value one below HIGH stays as it is, while a value above HIGH
                                // becomes HIGH.
                                TaskPriority priority = giftEffectParams.getPriority();
                                if (priority.getValue() < Priority.HIGH.getValue()) {
                                    Logger.info(LOG_TAG, "adjust Priority:" + priority);
                                    taskQueue.addTask(new PayloadHolder(taskData), priority);
                                } else {
                                    taskQueue.addTask(new PayloadHolder(taskData), Priority.HIGH);
                                }
                            }
                        }
                );
            }
            }
    }

    /**
     * transform bitmap map to drawable map
     *
     * @param bitmaps cached bitmaps map
     * @return drawable map
     */
    private Map<String, BitmapDrawable> toBitmapDrawables(Map<String, Bitmap> bitmaps) {
        // An empty map yields an empty, mutable HashMap; otherwise each bitmap is wrapped under
        // the same key.
        Map<String, BitmapDrawable> result = new HashMap<>();
        if (!StringUtils2.isMapEmpty(bitmaps)) {
            for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
                final String key = entry.getKey();
                Bitmap bm = entry.getValue();
                BitmapDrawable drawable = new BitmapDrawable(bm);
                result.put(key, drawable);
            }
        }

        return result;
    }

    /* *
     * @param texts text map
     * @return text data list
     */
    private List<SvgaDynamicTextData> toTextData(Map<String, String> texts) {
        // Each entry becomes text data with only key and value set, and the other four fields stay
        // null. An empty map yields an empty list.
        List<SvgaDynamicTextData> result = new ArrayList<>();
        if (!StringUtils2.isMapEmpty(texts)) {
            for (Map.Entry<String, String> entry : texts.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                result.add(new SvgaDynamicTextData(key, value, null, null, null, null));
            }
        }

        return result;
    }

    private View getEffectView() {
        if (frameLayout == null) {
            return null;
        }
        // Returns the child only when the container holds exactly one view, which showEffectView
        // ensures while an effect is shown; any other count gives null.
        if (frameLayout.getChildCount() == 1) {
            return frameLayout.getChildAt(0);
        }

        return null;
    }

    public SVGAPlayer getSvgaPlayer() {
        return svgaPlayer;
    }

    @RawRes
    public Integer getPlayerResId() {
        // A null player gives 0; see readPlayerResId.
        return readPlayerResId(svgaPlayer);
    }

    public Payload getCurrentEffect() {
        return currentEffect;
    }

    public ViewGroup getParentGroup() {
        return parentGroup;
    }

    public boolean isTaskQueueBusy() {
        return taskQueue.isBusy();
    }

    public void destroyEffect() {
        // Stops the current effect and drops queued ones, but keeps context and container, so the
        // delegate can still take new effects, unlike after release.
        Logger.info(LOG_TAG, "onDestroyEffect called mFrameLayout gone");
        //播放器这边容器已经隐藏掉了，后面是时候可以把他删除了。
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
        // 清空自己的任务队列
        taskQueue.clear();
        // The current view is found as the container's single child; nothing further is stopped
        // when there is none.
        View currentEffectView = getEffectView();
        if (currentEffectView == null) {
            return;
        }
        // Each player kind is stopped in its own way before being detached from the container.
        if (currentEffectView instanceof SVGAPlayer) {
            SVGAPlayer svgaPlayer = (SVGAPlayer) currentEffectView;
            svgaPlayer.stopAnimation();
            svgaPlayer.clearAnimation();
            if (currentEffectView.getParent() != null) {
                frameLayout.removeView(currentEffectView);
            }
        } else if (currentEffectView instanceof Mp4PlayerView) {
            ((Mp4PlayerView) currentEffectView).onDestroy();
            if (currentEffectView.getParent() != null) {
                frameLayout.removeView(currentEffectView);
            }
        }
        YYTaskExecutor.removeRunnable(layoutPoller);
        layoutPoller.release();
    }

    public void release() {
        // Drops the context, container and parent so that pending parse, bitmap and start work
        // returns early. The queue itself is not cleared here; destroyEffect does that.
        Logger.info(LOG_TAG, "release() called");
        currentEffect = null;
        frameLayout = null;
        context = null;
        YYTaskExecutor.removeRunnable(layoutPoller);
        layoutPoller.release();
        parentGroup = null;
    }

    public void setPlayListener(EffectPlayListener playListener) {
        this.playListener = playListener;
    }

    /* * *
     * mp4 gift
     * 等同于 addSvgaUrl，提供一样的播放API
     *
     * */
    public void addMp4(final PelbeZaParams giftEffectParams) {
        // Same path as the other MP4 entry points: enqueueMp4 decides between the local cache and
        // a pre-download.
        enqueueMp4(giftEffectParams);
    }

    /**
     * mp4 gift withOut Gift kye
     *
     * @param missionFolderUrl
     * @param topX
     * @param topY
     * @param width
     * @param height
     * @param propsId
     * @param propsName
     * @param uploadResponse
     */
    public void addMp4Url(final String missionFolderUrl, float topX, float topY, float width,float height,
                          final int propsId, final String propsName,final TaskPriority uploadResponse) {
        // No keys and not full screen, so the given coordinates decide the type in createEffect:
        // all four zero gives type 1, and any nonzero value gives type 6. The TaskPriority
        // argument uploadResponse becomes the queue priority.
        PelbeZaParams giftParams = new PelbeZaParams(missionFolderUrl, null, false, propsId, propsName,
                uploadResponse, topX, topY, width, height, null, null);
        enqueueMp4(giftParams);
    }

    /**
     * mp4 gift withOut Gift kye
     *
     * @param missionFolderUrl
     * @param urls
     * @param isFullScreen
     * @param propsId
     * @param propsName
     */
    public void addMp4Gifts(final String missionFolderUrl,
                            List<GiftConfigResult> urls,
                            final boolean isFullScreen,
                            final int propsId,
                            final String propsName) {
        addMp4GiftsWithPriority(missionFolderUrl, urls, isFullScreen, propsId, propsName,
                Priority.DEFAULT);
    }

    /**
     * mp4 gift
     *
     * @param missionFolderUrl
     * @param urls
     * @param isFullScreen
     * @param propsId
     * @param propsName
     */
    public void addMp4GiftsWithPriority(final String missionFolderUrl,
                                        List<GiftConfigResult> urls,
                                        final boolean isFullScreen,
                                        final int propsId,
                                        final String propsName,
                                        TaskPriority uploadResponse) {
        // All coordinates are zero, so createEffect picks type 0 or 1 from isFullScreen.
        PelbeZaParams giftParams = new PelbeZaParams(missionFolderUrl, urls, isFullScreen, propsId, propsName,
                uploadResponse, 0.0f, 0.0f, 0.0f, 0.0f, null, null);
        enqueueMp4(giftParams);
    }

    /* * *
     * 添加svga资源
     *
     * */
    public void addSvgaRes(final int resId,
                           final Map<String, String> textKeys,
                           final List<SvgaDynamicTextData> dynamicStrs,
                           @Nullable final ImageView.ScaleType scaleType,
                           final int layerSizeType) {
        Logger.debugFormat(LOG_TAG, "addSvag resId:%d", resId);
        // Resource id with an empty URL; the textKeys map fills the replace-text slot, and the
        // scale type is passed through.
        enqueueSvga(new SvgaResource("", resId),
                null,
                textKeys,
                null,
                dynamicStrs,
                scaleType, layerSizeType);
    }

    /* * *
     * replace with pure text
     *
     * */

    public void addSvgaResWithText(@RawRes final int resId,
                                   final Map<String, String> textKeys,
                                   final Map<String, String> replaceTexts,
                                   final int layerSizeType) {
        Logger.debugFormat(LOG_TAG, "addSvga resId:%d", resId);
        // textKeys fills the replace-text slot, while replaceTexts is converted into dynamic text
        // data by toTextData.
        enqueueSvga(new SvgaResource("", resId),
                null,
                textKeys,
                null,
                toTextData(replaceTexts),
                null, layerSizeType
        );
    }

    public void addSvgaUrl(final String svgaUrl,
                           List<SvgaDynamicImage> dynamicImages,
                           List<SvgaDynamicTextData> dynamicTextDatas, final int layerSizeType) {
        Logger.debugFormat(LOG_TAG, "addSvga svgaUrl:%s", svgaUrl);
        // R_Raw_MAGIC as the resource id means SvgaPlayerStarter sets no resource tag on the
        // player.
        enqueueSvga(new SvgaResource(svgaUrl, R_Raw_MAGIC),
                null,
                null,
                dynamicImages,
                dynamicTextDatas,
                null, layerSizeType
        );
    }

    public void addSvgaUrlWithPriority(final String svgaUrl,
                                       List<SvgaDynamicImage> dynamicImages,
                                       List<SvgaDynamicTextData> dynamicTextDatas, final int layerSizeType,
                                       TaskPriority uploadResponse, final int loops,
                                       final double widthHeightRatio, final int marginTopPx, int marginBottomPx) {
        Logger.debugFormat(LOG_TAG, "addSvga svgaUrl:%s", svgaUrl);
        // The only SVGA entry point that passes loops, ratio and margins through instead of the
        // defaults.
        enqueueTask(new SvgaResource(svgaUrl, R_Raw_MAGIC),
                null,
                null,
                dynamicImages,
                dynamicTextDatas,
                null, layerSizeType, uploadResponse, loops,
                widthHeightRatio, marginTopPx, marginBottomPx
        );
    }

    /* * *
     * addSvgaUrlWithText
     *
     * @param svgaUrl
     * @param textKeys
     * @param dynamicStrs
     * @param layerSizeType
     */
    public void addSvgaUrlWithText(final String svgaUrl,
                                   final Map<String, String> textKeys,
                                   final List<SvgaDynamicTextData> dynamicStrs,
                                   final int layerSizeType) {
        Logger.debugFormat(LOG_TAG, "addSvga svgaUrl:%s", svgaUrl);
        enqueueSvga(new SvgaResource(svgaUrl, R_Raw_MAGIC),
                null,
                textKeys,
                null,
                dynamicStrs,
                null, layerSizeType
        );
    }

    /**
     * addSvgaUrlScaled
     *
     * @param svgaUrl
     * @param textKeys
     * @param dynamicStrs
     * @param layerSizeType
     * @param scaleType
     */
    public void addSvgaUrlScaled(final String svgaUrl,
                                 final Map<String, String> textKeys,
                                 final List<SvgaDynamicTextData> dynamicStrs,
                                 final int layerSizeType,
                                 @Nullable final ImageView.ScaleType scaleType) {
        Logger.debugFormat(LOG_TAG, "addSvga svgaUrl:%s", svgaUrl);
        enqueueSvga(new SvgaResource(svgaUrl, R_Raw_MAGIC),
                null,
                textKeys,
                null,
                dynamicStrs,
                scaleType, layerSizeType
        );
    }

    /**
     * addSvgaUrlScaled
     *
     * @param svgaUrl
     * @param textKeys
     * @param dynamicStrs
     * @param layerSizeType
     * @param scaleType
     * @param uploadResponse
     */
    public void addSvgaUrlScaledWithPriority(final String svgaUrl,
                                             final Map<String, String> textKeys,
                                             final List<SvgaDynamicTextData> dynamicStrs,
                                             final int layerSizeType,
                                             @Nullable final ImageView.ScaleType scaleType,
                                             TaskPriority uploadResponse) {
        Logger.debugFormat(LOG_TAG, "addSvga svgaUrl:%s", svgaUrl);
        // Uses the caller's priority, but the same defaults as enqueueSvga for loops, ratio and
        // margins.
        enqueueTask(new SvgaResource(svgaUrl, R_Raw_MAGIC),
                null,
                textKeys,
                null,
                dynamicStrs,
                scaleType, layerSizeType,
                uploadResponse,
                1, 1.0, 0, 0
        );
    }

    /* * *
     * add svga with dynamic drawers
     *
     * @param svgaUrl http url path
     * @param drawers map of drawer closure
     * @param texts   map of replace text k-v
     */
    public void addSvgaUrlWithDrawers(final String svgaUrl,
                                      final Map<String, Function2<Canvas, Integer, Boolean>> drawers,
                                      final Map<String, String> texts, final List<SvgaDynamicTextData> dynamicTexts,
                                      final int layerSizeType) {
        Logger.debugFormat(LOG_TAG, "addSvga svgaUrl:%s", svgaUrl);
        // The only entry point that passes dynamic drawers; SvgaPlayerStarter registers each
        // non-null key with its drawer.
        enqueueSvga(new SvgaResource(svgaUrl, R_Raw_MAGIC),
                drawers,
                texts,
                null,
                dynamicTexts,
                null, layerSizeType
        );
    }
}
