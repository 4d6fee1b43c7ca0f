/*
 * Placeholder laid over the video area when no picture is playing. It can show a mic-card image
 * loaded from a URL, built-in no-video and audio-mode images, a network error view and, when the
 * 4G tips config allows it, a dimmed "tap to play video" overlay. Content arrives through two
 * paths: showMicCard and hideMicCard, and showDescription, which picks the content by description
 * type and does nothing when the template id is "0". Image and overlay sizes depend on
 * mIsOrientationVertical, which is read from the configuration at construction and updated by
 * switchOrientation. switchOrientation lays the remembered mic card out again. Tapping the overlay
 * icon hides it, clears the video tips, enables video and posts a switch to video mode.
 */
package com.duowan.mobile.basemedia.watchlive.miccard.oldtemplate;

import app.mic.MicCardView;
import app.mic.MicCardInfo;

import watchlive.description.DescriptionListener;

import micevent.VideoAudioModeSwitchEvent;

import actbar.ActBarVisibleEvent;

import mediacore.FirstFrameEvent;

import videostream.AudienceVideoStreamCompat;

import fourgtips.FourGTipsConfig;
import fourgtips.FourGTipsStatistic;

import ServiceLocator2.ServiceLocator;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.live.network.NetworkInterceptor;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.watchlive.state.VideoUiDescription;
import com.yy.immersion.ImmersionHelper;
import com.yy.mobile.EventBus;
import com.yy.mobile.image.RecycleImageView;
import com.yy.peiwan.util.ImageLoader;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.ChannelManager;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;

/**
 * 老模板 视频播放出现占位图View（nomedia， 麦卡图片，无网络等等）
 */
public class OldTemplateVideoMicCardView extends RelativeLayout
        implements MicCardView, DescriptionListener {

    private static final String TAG = "OldTemplateVideoMicCardView";

    /**
     * The card last passed to showMicCard, cleared by hideMicCard. switchOrientation uses it to
     * redo the card layout.
     */
    private MicCardInfo micCard;
    private Context context;
    private RecycleImageView micCardImage;
    private View networkErrorView;
    private ImageView playVideoIcon;
    private FrameLayout playVideoLayout;
    /**
     * Play info for which a "play icon shown" statistic was last sent. It prevents duplicate show
     * events and gates the click statistic.
     */
    private ActBarVisibleEvent currentPlayInfo;

    /**
     * 是否是垂直分辨率，初始为垂直
     */
    private boolean mIsOrientationVertical = true;

    public OldTemplateVideoMicCardView(Context context) {
        this(context, null);
    }

    public OldTemplateVideoMicCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OldTemplateVideoMicCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.info(TAG, "OldTemplateVideoMicCardView");
        this.context = context;
        // Orientation is read first so that later layout-param calculations use the current screen
        // orientation.
        initOrientation(context);
        inflate(context, R.layout.layout_audience_video_mic_card_old_template, this);
        micCardImage = findViewById(R.id.iv_mic_card_old_template);
        networkErrorView = findViewById(R.id.iv_mic_network_old_template);
        playVideoIcon = findViewById(R.id.iv_mic_card_play_video);
        playVideoLayout = findViewById(R.id.layout_play_video);
    }

    @Override
    public void showMicCard(MicCardInfo micCardInfo) {
        Logger.infoFormat(TAG, "showMicCard, micCardInfo:%s", micCardInfo);
        // Resets any overlay and dimming left by an earlier showPlayVideoIcon; that call may turn
        // both back on below.
        playVideoLayout.setVisibility(GONE);
        micCardImage.setAlpha(1F);
        if (micCardInfo != null) {
            this.micCard = micCardInfo;
            micCardImage.setVisibility(VISIBLE);
            micCardImage.setLayoutParams(getHasMicCardUrlLayoutParams());
            ImageLoader.loadImage(micCardImage, micCardInfo.getUrl());
            showPlayVideoIcon(true);
        } else {
            // With no card, the image's visibility is left unchanged and only the overlay logic
            // runs, using the full-parent layout.
            showPlayVideoIcon(false);
        }
    }

    /**
     * 根据播放视频Icon的父view情况，做相应显示参数调整
     *
     * @param orientationVertical 是否竖屏
     * @param hasMicCard          是否有麦卡
     */
    private void updatePlayIconLayout(boolean orientationVertical, boolean hasMicCard) {
        // Only the icon's own visibility is checked, not playVideoLayout's. Callers make the
        // layout visible first.
        if (playVideoIcon.getVisibility() != VISIBLE) {//播放icon没显示
            return;
        }
        if (hasMicCard) {
            // The overlay gets exactly the card image's size and margins, so the centered icon
            // lands in the middle of the card.
            playVideoLayout.setLayoutParams(getHasMicCardUrlLayoutParams());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playVideoIcon.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = 0;
            playVideoIcon.setLayoutParams(layoutParams);
        } else {
            // With no card, the overlay fills the parent. In portrait the icon is horizontally
            // centered 178 dp from the top; otherwise it is fully centered.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) playVideoLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            playVideoLayout.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) playVideoIcon.getLayoutParams();
            if (orientationVertical) {
                iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconLayoutParams.topMargin = (int) (DensityUtil.dip2px(178, context));
            } else {
                iconLayoutParams.gravity = Gravity.CENTER;
                iconLayoutParams.topMargin = 0;
            }
            playVideoIcon.setLayoutParams(iconLayoutParams);
        }
    }

    private void hideView() {
        setVisibility(GONE);
    }

    private void initOrientation(Context context) {
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            // Any value other than portrait, including landscape or undefined, counts as not
            // vertical.
            mIsOrientationVertical = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            Logger.infoFormat(TAG, "initOrientation: mIsOrientationVertical:%b", mIsOrientationVertical);
        }
    }

    /**
     * 模板id为"0"时命中新通用模板
     */
    private boolean isNewGeneralHit() {
        String templateId = ChannelApi.Factory.get().getTemplateId();
        // A null template id counts as not the new general template.
        if (templateId != null && templateId.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * 点击播放 视频图标
     */
    private void onPlayVideoIconClick(View view) {
        Logger.info(TAG, "showPlayVideoIcon click icon");
        // The click statistic is sent only after a show statistic has recorded currentPlayInfo.
        if (currentPlayInfo != null) {
            FourGTipsStatistic tips = ServiceLocator.get(FourGTipsStatistic.class);
            tips.sendPlayIconClickEvent(ServiceLocator.get(FirstFrameEvent.class).getVideoStreamUid() + "", currentPlayInfo.getStreamUid() + "");
        }

        playVideoLayout.setVisibility(GONE);
        // Tips are cleared, video is enabled, and then the mode-switch event is posted, so
        // listeners see video already enabled.
        ServiceLocator.get(AudienceVideoStreamCompat.class).showTipsInVideo(null);//清空tips
        VideoEnableManager.getInstance().setEnabled(true);
        EventBus.getDefault().post(new VideoAudioModeSwitchEvent(true));
    }

    /**
     * 是否显示“点击播放视频icon"
     *
     * @param hasMiCard 是否有麦卡
     */
    private void showPlayVideoIcon(boolean hasMiCard) {
        Logger.info(TAG, "showPlayVideoIcon ");

        // When the config says not to show 4G tips, nothing here changes. Both callers have
        // already set the overlay to GONE.
        if (ServiceLocator.get(FourGTipsConfig.class).shouldShow4GTips()) {
            playVideoLayout.setVisibility(VISIBLE);
            //麦卡加暗背景遮罩
            micCardImage.setAlpha(0.5f);
            //计算偏移位置
            updatePlayIconLayout(mIsOrientationVertical, hasMiCard);
            //点击事件
            playVideoIcon.setOnClickListener(v -> onPlayVideoIconClick(v));
            //统计
            ActBarVisibleEvent playInfo = ChannelManager.getInstance().getCurrentPlayInfo();
            // A show statistic is sent once per distinct play info. Repeated shows with an equal
            // info, or with null, send nothing.
            if (playInfo != null && !playInfo.equals(currentPlayInfo)) {
                //统计展示播放icon事件
                currentPlayInfo = playInfo;
                ServiceLocator.get(FourGTipsStatistic.class).sendPlayIconShowingEvent(ServiceLocator.get(FirstFrameEvent.class).getVideoStreamUid() + "", playInfo.getStreamUid() + "");
            }
        }
    }

    private void showView() {
        setVisibility(VISIBLE);
    }

    /**
     * 有麦卡时的布局参数
     *
     * @return micCardImage 的layoutParams
     */
    private RelativeLayout.LayoutParams getHasMicCardUrlLayoutParams() {
        Logger.infoFormat(TAG, "getHasMicCardUrlLayoutParams: mIsOrientationVertical:%b", mIsOrientationVertical);
        int width = 0;
        int height = 0;
        // Portrait uses full screen width with a 4:3 height, so a 1080 px wide screen gives 1080 ×
        // 810. Landscape uses screen width minus 160 dp, at full screen height.
        if (mIsOrientationVertical) {
            width = DensityUtil.getScreenWidth(context);
            height = (int) (width * 0.75f);
        } else {
            width = (int) (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(160f, context));
            height = DensityUtil.getScreenHeight(context);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Portrait top margin is 80 dp. In immersive mode the status bar height is added, so the
        // card starts 80 dp below the status bar. Landscape has no margin.
        if (ImmersionHelper.isImmersive()) {
            Logger.info(TAG, "[dev][沉浸式][直播间背景图]");
            if (mIsOrientationVertical) {
                layoutParams.topMargin = DisplayHelper.getStatusBarHeight() + (int) DensityUtil.dip2px(80f, context);
            } else {
                layoutParams.topMargin = 0;
            }
        } else {
            if (mIsOrientationVertical) {
                layoutParams.topMargin = (int) DensityUtil.dip2px(80f, context);
            } else {
                layoutParams.topMargin = 0;
            }
        }

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        return layoutParams;
    }

    /**
     * Built-in images are shown at their own size in the center of the parent.
     */
    private RelativeLayout.LayoutParams getNoMicCardUrlLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return layoutParams;
    }

//======================MicCardView接口的实现========================

    @Override
    public void hideMicCard() {
        Logger.info(TAG, "hideMicCard");
        // Only the card image and overlay are hidden. The container's visibility and the network
        // error view stay as they are.
        micCard = null;
        micCardImage.setVisibility(GONE);
        playVideoLayout.setVisibility(GONE);
    }
//======================MicCardView接口的实现 END========================

//=========================Description 接口实现========================

    @Override
    public void showDescription(VideoUiDescription description) {
        Logger.infoFormat(TAG, "showDescription: description:%s", description);
        // A description with no type is ignored entirely, and the current overlay and alpha are
        // kept.
        if (description == null || description.getType() == null) {
            return;
        }
        if (isNewGeneralHit()) {
            Logger.info(TAG, "showDescription: isNewGeneralHit return ");
            return;
        }
        // The overlay is hidden and the dimming reset before every type is handled; AUDIO_MODE may
        // show them again.
        playVideoLayout.setVisibility(GONE);
        micCardImage.setAlpha(1F);
        switch (description.getType()) {
            case HAS_NET:
                // INVISIBLE keeps the error view's space. The whole container hides only when no
                // card image is showing.
                networkErrorView.setVisibility(INVISIBLE);
                if (micCardImage.getVisibility() != VISIBLE) {
                    hideView();
                }
                break;
            case NO_NET:
                NetworkInterceptor networkInterceptor = ComponentProvider.getCore(NetworkInterceptor.class);
                Logger.info(TAG, "core = " + networkInterceptor); //无网络被拦截时不单独显示
                // When the no-network state is intercepted elsewhere, the method returns early:
                // the overlay reset above stays, and no error view is shown.
                if (networkInterceptor != null && networkInterceptor.isInterceptedOnNoNetwork()) {
                    return;
                }
                networkErrorView.setVisibility(VISIBLE);
                showView();
                break;
            case NO_VIDEO:
                showView();
                // The built-in image replaces any card image but leaves micCard set, so a later
                // switchOrientation loads the card URL again.
                micCardImage.setImageResource(R.drawable.basic_mediavideo_iv_mic_card);
                micCardImage.setLayoutParams(getNoMicCardUrlLayoutParams());
                micCardImage.setVisibility(VISIBLE);
                break;
            case AUDIO_MODE:
                showView();
                micCardImage.setImageResource(R.drawable.basic_mediavideo_novideo_iv_mic_card);
                micCardImage.setLayoutParams(getNoMicCardUrlLayoutParams());
                micCardImage.setVisibility(VISIBLE);
                // Audio mode may add the play overlay, laid out as if there were no card.
                showPlayVideoIcon(false);
                break;
        }
    }

    @Override
    public void hideDescription() {
        // Only logs; content shown earlier stays until another description or hideMicCard changes
        // it.
        Logger.info(TAG, "hideDescription");
    }

//=========================Description 接口实现  END========================

    @Override
    public void switchOrientation(int orientation) {
        Logger.infoFormat(TAG, "switchOrientation orientation:%d", orientation);
        this.mIsOrientationVertical = orientation == Configuration.ORIENTATION_PORTRAIT;
        // With a remembered card, showMicCard redoes its size, image and overlay. Without one,
        // only the overlay icon is repositioned.
        if (this.micCard != null) {
            showMicCard(this.micCard);
        } else {
            updatePlayIconLayout(this.mIsOrientationVertical, false);
        }
    }
}
