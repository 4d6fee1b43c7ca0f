/*
 * Positions two audience video views, one per mic slot, when streams are not mixed on the server.
 * Each slot keeps a VideoSizeInfo that is stamped with the current stream count, an orientation
 * flag and the parent size, then handed to the first layout parser that supports it. The parser's
 * margins, size and scale mode go onto the matching view, and its first slot is published to
 * VideoViewSiteManager. refreshLayout is the shared path, reached from video size changes, a drop
 * in stream count, an orientation switch or a qualifying parent resize. The constructor registers
 * with several singletons and the parent view, and release detaches from all of them.
 */
package com.duowan.mobile.basemedia.watchlive.nonmixlayout;

import layoutparams.BaseLayoutParams;
import videoslot.VideoSlot;

import videolistevent.VideoListSizeChangeEvent;

import videosize.MixLayoutListener;

import logging.ErrorLog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.duowan.mobile.basemedia.api.video.VideoLayoutApi;
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils;
import com.duowan.mobile.basemedia.watchlive.VideoLayoutParserHolder;
import com.duowan.mobile.basemedia.watchlive.VideoViewSiteManager;
import com.duowan.mobile.basemedia.watchlive.daltezo.DalteZoRefresher;
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.elraren.ElraRenManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.log.Logger;

import java.util.List;

import com.yy.mobile.util.StringUtils2;

/**
 * For non-mix server, calculate the video layout
 *
 * 非混流的情况下，给视频找一个合适的位置给他显示
 */
public class NonMixVideoLayoutController extends EmptyEventCompat implements MixLayoutListener, DalteZoRefresher {

    private static final String TAG = "NonMixVideoLayoutController";

    /**
     * Last parent size accepted by the layout listener or updateParentSize; it stays 0 until the
     * parent has been measured, which makes updateVideoSizeInfo fall back to the activity content
     * size.
     */
    private int parentHeight = 0;
    private int parentWidth = 0;
    /**
     * Orientation value stamped onto each size info; 1 marks landscape, and validateOrientation
     * logs anything other than 1 or 2.
     */
    private int orientation;
    /**
     * Last known stream count, kept only to tell whether a count event is a decrease.
     */
    private int videoStreamCount;

    private AudienceVideoView firstVideoView;
    private AudienceVideoView secondVideoView;

    /**
     * Taken from the first video view and used for resource checks, screen-size lookups and parser
     * calls.
     */
    private Context context;
    private List<LayoutParserBase> layoutParsers;

    // 对应控制两个视频框
    private VideoSizeInfo firstVideoSizeInfo;
    private VideoSizeInfo secondVideoSizeInfo;

    private EventBinder eventBinder;

    /**
     * Kept so release detaches the listener from the same parent it was added to, even if the view
     * is later re-parented.
     */
    private ViewGroup layoutParent;
    private View.OnLayoutChangeListener parentLayoutListener;

    /**
     * @param currentOrientation 当前是横屏还是竖屏
     * @param firstVideoView 第一路流的视频View
     * @param secondVideoView 第二路流的视频View
     * @param layoutParsers 视频的Parser们
     */
    public NonMixVideoLayoutController(int currentOrientation,
                                       AudienceVideoView firstVideoView,
                                       AudienceVideoView secondVideoView,
                                       List<LayoutParserBase> layoutParsers) {
        Logger.debug(TAG,  "NonMixVideoLayoutController constructor called with: "
                + "currentOrientation = [" + currentOrientation + "]");
        orientation = currentOrientation;
        // Seeds the count so the first stream-count event is compared against a real value.
        videoStreamCount = ElraRenManager.getInstance().getVideoStreamListSize();

        this.firstVideoView = firstVideoView;
        this.secondVideoView = secondVideoView;
        // firstVideoView must be non-null and already attached to a parent: its context is read
        // here and its parent is cast and used below.
        context = firstVideoView.getContext();

        this.layoutParsers = layoutParsers;

        // The result is ignored here; the same value is read again inside the layout listener when
        // computing the threshold.
        ScreenSizeUtils.getCachedBarHeightDiff(context);

        // 获取父布局的宽高，在视频未出来之前，能主动设置好宽高
        firstVideoView.post(new Runnable() {
            @Override
            public void run() {
                updateParentSize();
            }
        });

        // Registers for onVideoSizeChanged callbacks; removed again in release.
        VideoSizeManager.getInstance().addListener(this);

        parentLayoutListener = new View.OnLayoutChangeListener() {

            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final ViewGroup parent = (ViewGroup) firstVideoView.getParent();
                if (firstVideoView == null || parent == null) {
                    return;
                }
                if (context == null || context.getResources() == null) {
                    return;
                }
                int parentHeight = parent.getHeight();
                int parentWidth = parent.getWidth();
                // A size identical to the stored one means nothing relevant changed, for example a
                // layout pass caused by a child.
                if (parentHeight == NonMixVideoLayoutController.this.parentHeight && parentWidth == NonMixVideoLayoutController.this.parentWidth) {
                    return;
                }

                int orientation = ScreenSizeUtils.getCurrentOrientation(context, parentHeight, parentWidth);
                // Cross deltas compare the new height with the old width and vice versa; a
                // rotation from 1080 wide by 1920 high to 1920 wide by 1080 high gives delta1 = 0
                // and delta2 = 0.
                int delta1 = Math.abs(parentHeight - NonMixVideoLayoutController.this.parentWidth);
                int delta2 = Math.abs(parentWidth - NonMixVideoLayoutController.this.parentHeight);
                int statusBarHeight = DisplayHelper.getStatusBarHeight();
                int barHeight = ScreenSizeUtils.getCachedBarHeightDiff(context);
                // The tolerance covers the status bar, the cached bar height difference and 5dp,
                // so a rotation whose usable area shrinks or grows by those bars still counts.
                int threshold = statusBarHeight + barHeight + DensityUtils.dp(5);

                // Either a rotation-like swap of both dimensions or a landscape width change of
                // about one bar height triggers a relayout; any other resize is ignored and the
                // stored size stays as it was.
                if (isLayoutChangeSignificant(parentHeight, parentWidth, delta1, delta2, threshold) ||
                    isSecondaryLayoutChange(view.getContext(), parentHeight, parentWidth, barHeight)) {
                    Logger.info(TAG,
                            "parentHeight = %d, parentWidth = %d, "
                                    + "orientation = %d, delta1 = %d, delta2 = %d, threshold = %d",
                            parentHeight,
                            parentWidth,
                            orientation,
                            delta1,
                            delta2,
                            threshold);
                    // Stored before refreshLayout so updateVideoSizeInfo stamps the new size, and
                    // later callbacks compare against it.
                    NonMixVideoLayoutController.this.parentHeight = parentHeight;
                    NonMixVideoLayoutController.this.parentWidth = parentWidth;
                    NonMixVideoLayoutController.this.orientation = orientation;
                    refreshLayout();
                }
            }
        };
        layoutParent = (ViewGroup) firstVideoView.getParent();
        layoutParent.addOnLayoutChangeListener(parentLayoutListener);
        onEventBind();
        VideoLayoutApi.getInstance().setLayoutController(this);
    }

    /**
     * True only when both dimensions changed and each new dimension is within threshold of the
     * other old one; with old width 1080, old height 1920, threshold 200, new width 1900 and new
     * height 1000: delta1 = 80 and delta2 = 20, so it counts as a rotation.
     */
    private boolean isLayoutChangeSignificant(int parentHeight, int parentWidth, int delta1, int delta2, int threshold) {
        return parentHeight != NonMixVideoLayoutController.this.parentHeight
                && parentWidth != NonMixVideoLayoutController.this.parentWidth
                && delta1 < threshold && delta2 < threshold;
    }

    /**
     * Catches a landscape parent whose height is unchanged but whose width moved by barHeight give
     * or take 5dp; with barHeight 120 and 5dp = 15 pixels, a width change of 105 to 134 pixels
     * qualifies.
     */
    private boolean isSecondaryLayoutChange(Context context,int parentHeight, int parentWidth, int barHeight) {
            return parentWidth > parentHeight
                    && parentHeight == NonMixVideoLayoutController.this.parentHeight
                    && Math.abs(parentWidth - NonMixVideoLayoutController.this.parentWidth) >= barHeight - DensityUtils.dp(5)
                    && Math.abs(parentWidth - NonMixVideoLayoutController.this.parentWidth) < barHeight + DensityUtils.dp(5);
    }

    /**
     * Never returns null; for null input, or when no parser matches, both fields stay null, which
     * makes applyLayoutParams and updateVideoViewSite skip that stream.
     */
    @NonNull
    private LayoutInfo buildLayoutInfo(VideoSizeInfo videoSizeInfo) {
        LayoutInfo layoutInfo = new LayoutInfo();
        if (videoSizeInfo == null) {
            return layoutInfo;
        }

        // 找到第一个能处理该视频尺寸信息的 parser
        LayoutParserBase parser = null;
        // List order decides priority: the first parser whose isSupported accepts the info wins,
        // and later candidates are never consulted.
        for (LayoutParserBase candidate : layoutParsers) {
            if (candidate.isSupported(videoSizeInfo)) {
                parser = candidate;
                break;
            }
        }
        // Runs for every non-null info, so after refreshLayout the holder keeps the second
        // stream's parser if it had size info, otherwise the one set by the first stream's call; a
        // failed lookup stores null.
        VideoLayoutParserHolder.getInstance().setVideoLayoutParser(parser);

        if (parser != null) {
            Logger.info(TAG, "findParser success, parser: ======%s======, info = [" + videoSizeInfo + "]", parser.getName());
            BaseLayoutParams params = parser.getLayout(context, videoSizeInfo);
            List<VideoSlot> slot = parser.getLayouts(context, videoSizeInfo);
            layoutInfo.videoRect = params;
            // Only the first slot is used, and it is tagged with the stream's videoInfo before
            // being published.
            if (StringUtils2.size(slot) > 0) {
                layoutInfo.viewSite = slot.get(0);
                layoutInfo.viewSite.videoSizeInfo = videoSizeInfo.videoInfo;
            } else {
                layoutInfo.viewSite = null;
            }
        } else {
            Logger.error(TAG, "=Bug=findParser, parser not found, video layout might not display right!!!!, sizeInfo: %s", videoSizeInfo);
        }
        return layoutInfo;
    }

    /**
     * 设置到视频View上面
     */
    private void applyLayoutParams(BaseLayoutParams videoViewLayoutParams, AudienceVideoView videoView) {
        // A null rect leaves the view's visibility, size and scale mode as they were.
        if (videoViewLayoutParams == null) {
            return;
        }

        ViewGroup.LayoutParams layout = videoView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayout;
        // Non-margin params are copied into a new MarginLayoutParams so the parser's margins can
        // be applied.
        if (layout instanceof ViewGroup.MarginLayoutParams) {
            marginLayout = (ViewGroup.MarginLayoutParams) layout;
        } else {
            marginLayout = new ViewGroup.MarginLayoutParams(layout);
        }

        marginLayout.leftMargin = videoViewLayoutParams.leftMargin;
        marginLayout.topMargin = videoViewLayoutParams.topMargin;
        marginLayout.width = videoViewLayoutParams.width;
        marginLayout.height = videoViewLayoutParams.height;

        // Made visible whenever a rect exists, so a view hidden elsewhere reappears as soon as its
        // stream gets a layout.
        videoView.setVisibility(View.VISIBLE);
        videoView.setLayoutParams(marginLayout);
        videoView.setScaleMode(videoViewLayoutParams.scaleMode);

        Logger.debug(TAG,  "innerUpdateLayoutParams called with: "
                + "videoViewLayoutParams = [" + videoViewLayoutParams + "]");
    }

    /**
     * 按两路流的上麦情况，逐个刷新两路视频的尺寸信息
     */
    private void refreshVideoSizeInfo() {
        // A uid of 0 or below means the mic slot is empty, and its stale size info is dropped so
        // no layout is built for it.
        long firstUid = ElraRenManager.getInstance().getFirstVideoStreamUid();
        long secondUid = ElraRenManager.getInstance().getSecondVideoStreamUid();

        Logger.info(TAG, "refreshVideoSizeInfo called, firstMicUid: %d, secondMicUid: %d", firstUid, secondUid);

        if (firstUid <= 0) { // 第一麦序没有上麦人了，清除第一麦序的 videoSizeInfo
            firstVideoSizeInfo = null;
        }

        // 第二路也是这样
        if (secondUid <= 0) {
            secondVideoSizeInfo = null;
        }

        // Re-stamps the surviving infos with the current orientation, stream count and parent size
        // before the parsers read them.
        updateVideoSizeInfo(firstVideoSizeInfo, orientation);
        updateVideoSizeInfo(secondVideoSizeInfo, orientation);
    }

    /**
     * 检查方向值是否合法，不合法时记录错误
     * @param orientation 方向
     */
    private void validateOrientation(int orientation) {
        // Only logs; the caller still stores the invalid value.
        if (orientation != 1 &&
                orientation != 2) {
            ErrorLog.log(TAG, "invalid orientation: " + orientation);
        }
    }

    /**
     * 更新视频的数量，就是把StreamCompatManager找到的流数量，设置给控制的 第一或第二路流
     */
    private void updateStreamCount() {
        // Overwrites the count set earlier by updateVideoSizeInfo with a new read, just before the
        // parsers run.
        int videoCount = ElraRenManager.getInstance().getVideoStreamListSize();
        if (firstVideoSizeInfo != null) {
            firstVideoSizeInfo.streamCount = videoCount;
        }
        if (secondVideoSizeInfo != null) {
            secondVideoSizeInfo.streamCount = videoCount;
        }
    }

    /**
     * 刷新父视图的长宽
     */
    private void updateParentSize() {
        if (firstVideoView == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) firstVideoView.getParent();
        if (parent != null) {
            // A parent that has not been laid out yet reports 0, which later sends
            // updateVideoSizeInfo to the activity content size.
            parentHeight = parent.getHeight();
            parentWidth = parent.getWidth();
        }
    }

    /**
     * Routes the info to its slot by micNo and mutates it in place; an info with any other micNo
     * is logged and still stamped but not stored, so refreshLayout never lays it out.
     */
    private void updateVideoSizeInfo(VideoSizeInfo videoSizeInfo, int orientation) {
        if (videoSizeInfo == null) {
            return;
        }
        // 0 -- 第一麦序，1 -- 第二麦序
        if (videoSizeInfo.micNo == 0) {
            firstVideoSizeInfo = videoSizeInfo;
        } else if (videoSizeInfo.micNo == 1) {
            secondVideoSizeInfo = videoSizeInfo;
        } else {
            Logger.error(TAG, "updateVideoSizeInfo, illegal mic no, videoSizeInfo: %s", videoSizeInfo);
        }

        Logger.info(TAG, "updateVideoSizeInfo called before: %s, orientation: %d", videoSizeInfo, orientation);

        this.orientation = orientation;
        // 更新流的数量
        videoSizeInfo.streamCount = ElraRenManager.getInstance().getVideoStreamListSize();
        // Orientation 1 is landscape; every other value, including 2, is stamped as portrait.
        videoSizeInfo.landscape = orientation == 1;

        // Both parent dimensions must be known; if either is 0, for example before the posted
        // updateParentSize has run, the activity content size is used instead.
        if (parentHeight != 0 && parentWidth != 0) {
            videoSizeInfo.height = parentHeight;
            videoSizeInfo.width = parentWidth;
        } else {
            videoSizeInfo.height = ScreenSizeUtils.getActivityContentHeight(context);
            videoSizeInfo.width = ScreenSizeUtils.getActivityContentWidth(context);
        }

        Logger.info(TAG, "updateVideoSizeInfo called after: %s", videoSizeInfo);
    }

    /**
     * 把计算的当前位置设置给 VideoViewSiteManager
     * @param layoutInfo1 第一路的 矩形框 & ViewSite
     * @param layoutInfo2 第二路
     */
    private void updateVideoViewSite(LayoutInfo layoutInfo1, LayoutInfo layoutInfo2) {
        Logger.debug(TAG,  "updateVideoViewSite called with: "
                + "firstLayout = [" + layoutInfo1 + "], "
                + "secondLayout = [" + layoutInfo2 + "]");

        VideoSlot slot1 = layoutInfo1.viewSite;
        VideoSlot slot2 = layoutInfo2.viewSite;

        // A null slot leaves the site previously stored in the manager untouched rather than
        // clearing it.
        if (slot1 != null) {
            VideoViewSiteManager.getInstance().setFirstViewSite(slot1);
        }

        if (slot2 != null) {
            VideoViewSiteManager.getInstance().setAuxiliaryViewSite(slot2);
        }
    }

    /**
     * 视频流数量变化
     * @param event 流数量变化事件
     */
    @BusEvent
    public void onVideoStreamCountChange(VideoListSizeChangeEvent event) {
        // Example: going from 2 streams to 1 triggers a refresh, while going from 1 to 2 only
        // records the new count.
        boolean isStreamRemove = event.count < videoStreamCount;
        videoStreamCount = event.count;

        Logger.info(TAG, "onVideoStreamCountChange called with: "
                + "event = [" + event + "], isStreamRemove: %b", isStreamRemove);

        // we only need to refresh when stream count decrease
        if (isStreamRemove) {
            refreshLayout();
        }
    }

    public void release() {
        // Detaches in roughly the reverse order of the constructor and clears the shared parser
        // holder so no parser from this controller stays set.
        VideoLayoutApi.getInstance().setLayoutController((DalteZoRefresher) null);
        VideoSizeManager.getInstance().removeListener(this);
        VideoLayoutParserHolder.getInstance().setVideoLayoutParser(null);
        if (layoutParent != null) {
            layoutParent.removeOnLayoutChangeListener(parentLayoutListener);
            // Nulled so a second release call skips removing the listener.
            layoutParent = null;
        }
        onEventUnBind();
    }

    /**
     * 切换方向
     * @param orientation 方向
     */
    public void switchOrientation(final int orientation) {
        Logger.debug(TAG, "switchOrientation called with: orientation = [" + orientation + "]");
        // Posted to the UI thread so the parent size is read after the work already queued, giving
        // the rotation's layout a chance to finish first.
        firstVideoView.post(new Runnable() {
            @Override
            public void run() {
                updateParentSize();
                validateOrientation(orientation);
                // Stored even when validateOrientation has logged it as invalid.
                NonMixVideoLayoutController.this.orientation = orientation;
                updateVideoSizeInfo(firstVideoSizeInfo, NonMixVideoLayoutController.this.orientation);
                updateVideoSizeInfo(secondVideoSizeInfo, NonMixVideoLayoutController.this.orientation);
                refreshLayout();
            }
        });
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new VideoStreamCountEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSizeInfo videoSizeInfo) {
        Logger.debug(TAG, "onVideoSizeChanged called with: info = [" + videoSizeInfo + "]");
        // The incoming info replaces the stored one for its mic slot before the full relayout.
        updateVideoSizeInfo(videoSizeInfo, orientation);
        refreshLayout();
    }

    /**
     * 核心方法，就是把第一路流和第二路流（如果有，需要更新长宽信息后）设置好合适的位置，放到VideoViewSiteManager中
     */
    @Override
    public void refreshLayout() {

        Logger.info(TAG, "refreshLayout called, first mic video size: %s, second mic video size: %s", firstVideoSizeInfo, secondVideoSizeInfo);

        // Must run first: it drops infos for empty mic slots and re-stamps the rest, so the
        // parsers below see current data.
        refreshVideoSizeInfo();

        updateStreamCount();

        LayoutInfo firstLayout = buildLayoutInfo(firstVideoSizeInfo);
        LayoutInfo secondLayout = buildLayoutInfo(secondVideoSizeInfo);

        // The first stream's rect goes to firstVideoView and the second's to secondVideoView; a
        // missing rect leaves that view unchanged.
        applyLayoutParams(firstLayout.videoRect, firstVideoView);
        applyLayoutParams(secondLayout.videoRect, secondVideoView);

        updateVideoViewSite(firstLayout, secondLayout);
    }

    /**
     * Result of one parser lookup: the rect applied to the view and the slot handed to
     * VideoViewSiteManager.
     */
    private static class LayoutInfo {

        BaseLayoutParams videoRect;
        VideoSlot viewSite;

        @Override
        public String toString() {
            return "LayoutInfo{"
                    + "videoRect=" + videoRect
                    + ", viewSite=" + viewSite
                    + '}';
        }
    }
}
