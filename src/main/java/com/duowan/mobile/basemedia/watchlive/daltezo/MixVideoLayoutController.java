/*
 * Chooses and applies the on-screen placement of a live video view that mixes several streams. New
 * sizes arrive through onVideoSizeChanged, which init registers with VideoSizeManager. Orientation
 * changes arrive through switchOrientation, and system UI visibility changes through a listener
 * set on the view. Each path fills a VideoSizeInfo with the stream count, a portrait flag and the
 * container size, then findParserAndUpdateLayout asks the first parser that supports it for
 * margins, size and scale mode and writes them onto the view. The last UI-updating size info, the
 * orientation and the cached parent size are state shared by all these paths. release unregisters
 * the controller and drops the view, while updateAudienceVideoView swaps in a new view and repeats
 * the view setup from init.
 */
package com.duowan.mobile.basemedia.watchlive.daltezo;

import layoutparams.BaseLayoutParams;

import videosize.MixLayoutListener;

import logging.ErrorLog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.allator.anim.AllaTorAnimHandler;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.TemplateSelector;
import com.duowan.mobile.basemedia.api.video.VideoLayoutApi;
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutParserHolder;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.duowan.mobile.basemedia.watchlive.newslide.preload.layout.PreloadAudienceVideoView;
import com.yy.common.util.AppContextHolder;
import com.yy.zalvanix.ath.stream.VideoSizeStore;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.teampk.TeamPKLiveInfoManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.MetadataManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.elraren.ElraRenManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.ClientType;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.liveinfo.LiveInfoManager;
import com.yy.mobile.ui.utils.DensityUtil2;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

/**
 * <p>
 *     视频混画布局控制器。
 * </p>
 */
public class MixVideoLayoutController implements MixLayoutListener, DalteZoRefresher {

    private static final String TAG = "MixVideoLayoutController";
    private  PreloadAudienceVideoView audienceVideoView;
    /**
     * Checked in list order, and the first one whose isSupported accepts the size info is used, so
     * the order of this list sets priority.
     */
    private List<LayoutParserBase> parsers;
    /**
     * Holds the last size info received with updateUi true; while it is null, refreshLayout does
     * nothing and switchOrientation only records orientation and parent size.
     */
    private VideoSizeInfo videoSizeInfo;
    //父容器宽高
    private int parentHeight = 0;
    private int parentWidth = 0;
    /**
     * Used to fill size info for events that carry no orientation of their own, such as size
     * callbacks and refreshes.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private Context context;

    /**
     * Dereferences the view at once, so it must be non-null; init registers this instance
     * globally, so it must later be released.
     */
    public MixVideoLayoutController(
            PreloadAudienceVideoView audienceVideoView, List<LayoutParserBase> parsers) {
        this.context = audienceVideoView.getContext();
        this.audienceVideoView = audienceVideoView;
        this.parsers = parsers;
        init();
    }

    /**
     * The matching parser is published to VideoLayoutParserHolder even when updateUi is false, so
     * the holder reflects the match, but its layout is applied only when updateUi is true; if
     * nothing matches, the holder is cleared.
     */
    private void findParserAndUpdateLayout(VideoSizeInfo sizeInfo) {
        Logger.debug(TAG, "findParserAndUpdateLayout called with: sizeInfo = [" + sizeInfo + "] " + this);
        if (audienceVideoView == null) {
            Logger.debug(TAG, "mAudienceVideoView is null");
            return;
        }

        //热聊布局切换中，不响应混画布局调整
        if (AllaTorAnimHandler.INSTANCE.isChangingAllaTorLayout()) {
            Logger.debug(TAG,"findParserAndUpdateLayout ignore, isChangeAllaTorLayout");
            return;
        }

        boolean parserFound = false;
        for (LayoutParserBase parser : parsers) {
            if (!parser.isSupported(sizeInfo)) {
                continue;
            }
            //设置当前使用到的解析器
            VideoLayoutParserHolder.getInstance().setVideoLayoutParser(parser);
            BaseLayoutParams BaseLayoutParams = parser.getLayout(context, sizeInfo);
            if (sizeInfo.updateUi) {
                Logger.debug(TAG, "findParserAndUpdateLayout, parser: =========%s=========", parser.getName());
                innerUpdateLayoutParams(BaseLayoutParams, audienceVideoView);
            } else {
                Logger.debug(TAG, "findParserAndUpdateLayout, ignore update ui, parser: =========%s=========", parser.getName());
            }
            parserFound = true;
            break;
        }
        if (!parserFound) {
            //没有找到对应的解析器，重置当前解析器为null
            VideoLayoutParserHolder.getInstance().setVideoLayoutParser(null);
            Logger.warn(TAG, "findParserAndUpdateLayout, parser not found, video layout might not display right!!!!");
        }
    }

    /**
     * Applies any stored size before the controller registers as size listener, so the recovered
     * size is handled by a direct call rather than a callback.
     */
    private void init() {
        Logger.debug(TAG, "init called");
        // Must run before recoverFromZalvaNix, because onVideoSizeChanged fills the info with the
        // stored orientation.
        initOrientation();
        recoverFromZalvaNix();
        VideoLayoutApi.getInstance().setLayoutController(this);
        VideoSizeManager.getInstance().addListener(this);
        if (null != audienceVideoView) {
            // Deferred with post so the parent size is read on a later UI-thread pass rather than
            // during construction; no orientation is passed here.
            audienceVideoView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, "on AudienceVideoView posted, updateParentParams");
                    updateParentParams(null);
                }
            });
            // 系统UI可见性变化时，按当前方向更新父容器宽高并刷新布局
            audienceVideoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (audienceVideoView == null) {
                        return;
                    }
                    audienceVideoView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The stored orientation field drives the refresh; the context's
                            // configuration orientation is only logged.
                            int curOrientation = orientation;
                            Logger.debug(TAG, "onSystemUiVisibilityChange curOrientation: %d, ctxOrientation: %d", curOrientation, context.getResources().getConfiguration().orientation);
                            updateParentParams(curOrientation);
                            refreshLayout();
                        }
                    });
                }
            });
        }
        ChannelApi.Factory.get().getCurrentChannelInfo();
    }


    /**
     * Falls back to portrait when the context has no resources; the bar-height value is only
     * logged.
     */
    private void initOrientation() {
        int ctxOrientation = (context.getResources() == null) ? Configuration.ORIENTATION_PORTRAIT :
                context.getResources().getConfiguration().orientation;
        int initVirtualBarHeight = ScreenSizeUtils.getCachedBarHeightDiff(context);
        Logger.debug(TAG, "initOrientation called: %d, initVirtualBarHeight = %d", ctxOrientation, initVirtualBarHeight);
        orientation =  ctxOrientation;
    }

    /**
     * Copies left and top margin, width and height from the parser's result and leaves any right
     * or bottom margin of existing params untouched; plain LayoutParams are converted so margins
     * can be set.
     */
    private void innerUpdateLayoutParams(BaseLayoutParams baseLayoutParams, PreloadAudienceVideoView view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams videoViewLayoutParams;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            videoViewLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            // 兼容以前使用的LayoutParams.
            videoViewLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }

        videoViewLayoutParams.leftMargin = baseLayoutParams.leftMargin;
        videoViewLayoutParams.topMargin = baseLayoutParams.topMargin;
        videoViewLayoutParams.width = baseLayoutParams.width;
        videoViewLayoutParams.height = baseLayoutParams.height;
        view.setLayoutParams(videoViewLayoutParams);
        view.setScaleMode(baseLayoutParams.scaleMode);
        Logger.info(TAG, "videoView: "+ view + ", alpha: " + view.getAlpha());

        Logger.debug(TAG, "innerUpdateLayoutParams called with: videoRect: %s, videoViewLayoutParams = [" + describeLayoutParams(videoViewLayoutParams) + "]"+" view:"+view, baseLayoutParams);
        //-----------mix_tag start----------
        if(AppContextHolder.getAppContext().isDebug()){
            View mixTag = view.findViewById(R.id.slide_preload_mix_tag);
            if(null != mixTag){
                view.removeView(mixTag);
            }
            Logger.debug(TAG,"add 混画 标记");
            TextView textView = new TextView(view.getContext());
            textView.setId(R.id.slide_preload_mix_tag);
            textView.setText("混画");
            textView.setTextColor(view.getResources().getColor(2131099847));
            textView.setTextSize(16);

            // 设置 LayoutParams
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams2.rightMargin = DensityUtil2.dip2px(view.getContext(), 20);
            layoutParams2.gravity = Gravity.RIGHT;
            view.addView(textView, layoutParams2);
            Logger.debug(TAG,"innerUpdateLayoutParams isAttachedToWindow:%b",view.isAttachedToWindow());
        }
        //-----------mix_tag end----------
    }

    /**
     * 如果视频流数量大于等于3，但 lianmaiType 为 89（双流混画），则不进行混画绘制
     *
     * @param videoStreamCount 视频流数量
     * @return 是否无效
     */
    private boolean isVideoCountInvalid(int videoStreamCount) {
        String lianmaiType = LiveInfoManager.getInstance().getLiveInfoValue(0, "lianmaiType");
        boolean invalid = videoStreamCount >= 3 && NumberUtil.parseInt(lianmaiType) == 89;
        Logger.debug(TAG, "isVideoCountInvalid invalid:%b, videoStreamCount:%d, lianmaiType:%s", invalid, videoStreamCount,
                lianmaiType);
        return invalid;
    }

    private String describeLayoutParams(ViewGroup.MarginLayoutParams videoViewLayoutParams) {
        return "leftMargin=" + videoViewLayoutParams.leftMargin +
                ", topMargin=" + videoViewLayoutParams.topMargin +
                ", width=" + videoViewLayoutParams.width +
                ", height=" + videoViewLayoutParams.height;
    }

    /**
     * Runs only when both stored dimensions are positive. The portrait fill below is overwritten
     * inside onVideoSizeChanged, because updateUi is true and the info is refilled there with the
     * stored orientation.
     */
    private void recoverFromZalvaNix() {
        //从 zalvanix 恢复已记录的视频宽高
        Pair<Integer, Integer> wh = VideoSizeStore.INSTANCE.getSize();
        if (wh.getFirst() > 0 && wh.getSecond() > 0) {
            Logger.debug(TAG, "recoverFromZalvaNix called: wh: %s", wh);
            VideoSizeInfo videoSizeInfo = new VideoSizeInfo(0, wh.getFirst(), wh.getSecond(), true, VideoSizeInfo.ChangeFrom.VIDEO_DECODE, ClientType.UNKNOWN);
            fillVideoSizeInfo(videoSizeInfo, Configuration.ORIENTATION_PORTRAIT, ElraRenManager.getInstance().getVideoStreamListSize());
            onVideoSizeChanged(videoSizeInfo);
            // Cleared after use so the same stored size is applied once; later view swaps skip
            // recovery until a new size is stored.
            VideoSizeStore.INSTANCE.resetSize(0, 0);
        }
    }


    /**
     * True only when the metadata value is exactly 1; compat mode skips the stream-count check in
     * onVideoSizeChanged.
     */
    private boolean isVideoLayoutCompat() {
        return 1 == MetadataManager.getInstance().getVideoLayoutCompat();
    }


    /**
     * 当视频view parent大小改变时调用，更新父容器宽高
     *
     * @param ctxOrientation 屏幕方向，可为null
     */
    private void updateParentParams(Integer ctxOrientation) {
        if(audienceVideoView == null){
            return;
        }
        // When the view is detached, the cached values stay as they were, either the last known
        // size or 0, which triggers the fallback in fillVideoSizeInfo.
        if (audienceVideoView.getParent() != null) {
            parentHeight = ScreenSizeUtils.getActivityContentHeight(context, ctxOrientation);
            parentWidth = ScreenSizeUtils.getActivityContentWidth(context, ctxOrientation);
        }
        Logger.debug(TAG, "updateParentParams:, mParentHeight = %d, mParentWidth = %d", parentHeight, parentWidth);
    }

    /**
     * 按当前方向和父容器宽高更新videoSizeInfo
     */
    private void updateVideoSizeInfo(int orientation,int videoStreamCount) {
        Logger.debug(TAG, "updateVideoSizeInfo called before: %s, orientation: %d, mParentHeight = %d, mParentWidth = %d",
                videoSizeInfo, orientation, parentHeight, parentWidth);
        this.orientation = orientation;
        fillVideoSizeInfo(videoSizeInfo, orientation, videoStreamCount);
        Logger.debug(TAG, "updateVideoSizeInfo called after: %s, mParentHeight = %d, mParentWidth = %d",
                videoSizeInfo, parentHeight, parentWidth);
    }

    /**
     * Mutates the given info in place. Any orientation other than portrait sets portrait to false.
     * Example: with cached parent 1080 by 1920, the container becomes 1080 wide and 1920 high; if
     * parentWidth is 0, the activity content size is used instead, with no orientation passed.
     */
    private void fillVideoSizeInfo(VideoSizeInfo sizeInfo, int orientation,int videoStreamCount) {
        sizeInfo.streamCount = videoStreamCount;
        sizeInfo.portrait = (orientation == Configuration.ORIENTATION_PORTRAIT);

        if (0 != parentWidth && 0 != parentHeight) {
            sizeInfo.containerHeight = parentHeight;
            sizeInfo.containerWidth = parentWidth;
        } else {
            sizeInfo.containerHeight = ScreenSizeUtils.getActivityContentHeight(context);
            sizeInfo.containerWidth = ScreenSizeUtils.getActivityContentWidth(context);
        }
    }


    /**
     * After this the view reference is null, so the visibility listener, posted parent updates and
     * layout application return early; the parser holder is cleared as well.
     */
    public void release() {
        if (AppContextHolder.getAppContext().isDebug()) {
            Logger.info(TAG,"remove 混画标记");
            View mixTag = null;
            if (null != audienceVideoView){
                mixTag = audienceVideoView.findViewById(R.id.slide_preload_mix_tag);
            }
            if (null != audienceVideoView) {
                audienceVideoView.removeView(mixTag);
            }
        }
        audienceVideoView = null;
        Logger.debug(TAG, "release called");
        VideoLayoutApi.getInstance().setLayoutController(null);
        VideoSizeManager.getInstance().removeListener(this);
        //重置当前解析器
        VideoLayoutParserHolder.getInstance().setVideoLayoutParser(null);
    }


    /**
     * 当手机横竖屏切换时调用
     *
     * @param orientation 应为 {@link Configuration#ORIENTATION_PORTRAIT} 或 {@link Configuration#ORIENTATION_LANDSCAPE}
     */
    public void switchOrientation(final int orientation) {
        // With no size info yet, only the orientation and parent size are recorded for the next
        // size update.
        if (videoSizeInfo == null) {
            Logger.warn(TAG, "switchOrientation, video size info is null, orientation: %d", orientation);
            this.orientation = orientation;
            updateParentParams(orientation);
            return;
        }

        if (orientation != Configuration.ORIENTATION_PORTRAIT && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ErrorLog.error(TAG, "invalid orientation: " + orientation);
            return;
        }

        Logger.debug(TAG, "switchOrientation called with: orientation = [" + orientation + "]");
        updateParentParams(orientation);//必须先于updateVideoSizeInfo以前调用
        // The fill inside reads the parent size just cached by the previous line.
        updateVideoSizeInfo(orientation, ElraRenManager.getInstance().getVideoStreamListSize());
        findParserAndUpdateLayout(videoSizeInfo);
    }

    /**
     * 更新audience video view
     * @param audienceVideoView new video view
     */
    public void updateAudienceVideoView(PreloadAudienceVideoView audienceVideoView) {
        Logger.info(TAG, "updateAudienceVideoView:%s", audienceVideoView);
        this.context = audienceVideoView.getContext();
        if (null != this.audienceVideoView){
            audienceVideoView.setAlpha(this.audienceVideoView.getAlpha());
            audienceVideoView.setLayoutParams(this.audienceVideoView.getLayoutParams());
        }
        this.audienceVideoView = audienceVideoView;
        initOrientation();
        recoverFromZalvaNix();

        if (null != audienceVideoView) {
            audienceVideoView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, "on AudienceVideoView posted, updateParentParams");
                    updateParentParams(null);
                }
            });
            // 系统UI可见性变化时，按当前方向更新父容器宽高并刷新布局
            audienceVideoView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Reads the controller's current view rather than the argument, so after
                    // release this listener does nothing.
                    if (MixVideoLayoutController.this.audienceVideoView == null) {
                        return;
                    }
                    MixVideoLayoutController.this.audienceVideoView.post(new Runnable() {
                        @Override
                        public void run() {
                            int curOrientation = orientation;
                            Logger.debug(TAG, "onSystemUiVisibilityChange curOrientation: %d, ctxOrientation: %d", curOrientation, context.getResources().getConfiguration().orientation);
                            updateParentParams(curOrientation);
                            refreshLayout();
                        }
                    });
                }
            });
        }
    }

    /**
     * <p>
     *     视频宽高改变
     * </p>
     *
     * @param info 视频尺寸信息
     */
    public void onVideoSizeChanged(VideoSizeInfo info) {
        int count = ElraRenManager.getInstance().getVideoStreamListSize();
        // This check only logs; processing continues on both branches.
        if (TemplateSelector.getInstance().isStartActivityPending()) {
            if (!(count == 2) && !TeamPKLiveInfoManager.INSTANCE.isTeamPKing()) {
                Logger.verbose(TAG, "onVideoSizeChanged, start activity is pending, findParser ignore video size change: %s, still proceed parser", info);
            } else {
                Logger.debug(TAG, "onVideoSizeChanged, start activity is pending, still proceed findParser");
            }
        }

        if (!isVideoLayoutCompat() && isVideoCountInvalid(count)) {
            Logger.warn(TAG, "onVideoSizeChanged, invalid stream size: %d, ignore onVideoSizeChange, size info: %s", count, info);
            return;
        }

        if (!info.updateUi) {
            Logger.debug(TAG, "onVideoSizeChanged without update ui, info: %s", info);
            fillVideoSizeInfo(info, orientation, count);
            findParserAndUpdateLayout(info);
            return;
        }

        // Stored before filling so that updateVideoSizeInfo fills this same object.
        videoSizeInfo = info;
        updateVideoSizeInfo(orientation, count);
        Logger.debug(TAG, "onVideoSizeChanged called with: info = [" + info + "]");
        findParserAndUpdateLayout(info);
    }

    @Override
    public void refreshLayout() {
        if (videoSizeInfo == null) {
            Logger.warn(TAG, "refreshLayout, video size info is null");
            return;
        }
        Logger.debug(TAG, "refreshLayout called");
        updateVideoSizeInfo(orientation, ElraRenManager.getInstance().getVideoStreamListSize());
        findParserAndUpdateLayout(videoSizeInfo);
    }

}
