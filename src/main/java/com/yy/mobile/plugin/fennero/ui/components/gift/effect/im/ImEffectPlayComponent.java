/*
 * Plays MP4 and SVGA gift and broadcast effects inside a full-size fragment overlay. onCreateView
 * builds two nested FrameLayouts and an EffectResourcePlayerDelegate on the inner one. Incoming
 * events arrive through ImEffectPlayEventProxy once onEventBind runs, and each becomes an add call
 * on that delegate, which does the queueing and playback. Every play path checks the delegate for
 * null, so events that arrive before the view exists are dropped. onDestroyView tears the delegate
 * down and removes the auto-test broadcast receiver that onActivityCreated registered.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.im;

import channelmsg.effect.NewChannelPelbeZaData;
import channelmsg.effect.SvgaEffectWrapper;

import shield.ShieldConfigService;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.taskQueue.Priority;
import com.yy.common.taskQueue.PriorityRange;
import com.yy.common.taskQueue.TaskPriority;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.EffectResourcePlayerDelegate;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectMp4DataEvent;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.GiftEffectSvgaDataEvent;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.autotest.AutoTestBroadCastReceive;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.BaseMainFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Im effect play Component
 */
public class ImEffectPlayComponent
        extends BaseMainFragment
        implements EffectResourcePlayerDelegate.EffectPlayListener {
    /**
     * Shared priority for revenue gift events in onBigEffectReceiveByRevenue and
     * onSvgaEffectReceive; the other handlers pass the priority carried by their event, and the
     * public helpers use Priority.DEFAULT.
     */
    public final static TaskPriority effectPriority = new PriorityRange(3, 999);
    public final static String TAG = "ImEffectPlayComponent";
    /**
     * Created in onCreateView and null before then; the play methods return quietly when it is
     * null, except playSvga, which logs an error first.
     */
    private @Nullable
    EffectResourcePlayerDelegate effectResourcePlayerDelegate;
    private EventBinder eventBinder;
    /**
     * Disposed in onDestroyView through RxUtils.dispose.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set only when the app runs in auto-test mode; unregisterAutoTestBroadcast checks it for null
     * before unregistering.
     */
    AutoTestBroadCastReceive autoTestReceiver;


    public static ImEffectPlayComponent newInstance() {
        return new ImEffectPlayComponent();
    }


    /**
     * 处理MP4特效
     *
     * @param mp4url       地址
     * @param realKeys     替换的Key
     * @param isBig        是否大图
     * @param propsId      道具id
     * @param propsRealKey 直播多显key
     */
    private void processPelbeZaBroadcast(String mp4url, List<GiftConfigResult> realKeys, boolean isBig,
                                           int propsId, String propsRealKey, TaskPriority priority) {
        Logger.debug(TAG, "processPelbeZaBroadcast called ");
        // With no delegate the request is dropped, not kept for later.
        if (effectResourcePlayerDelegate != null) {
            effectResourcePlayerDelegate
                    .addMp4GiftsWithPriority(mp4url, realKeys, isBig, propsId, propsRealKey, priority
                    );
        }
    }

    /**
     * 处理SVGA特效
     *
     * @param svgaUrl  地址
     */
    private void processSvgaEffectBroadcast(String svgaUrl, int layerCount, Map<String, String> imgReplace, List<SvgaDynamicTextData>
            dynamicTextDataList, TaskPriority priority) {
        // This overload always uses FIT_CENTER, whatever the event's size, unlike the boolean
        // overload, which maps through transformToScaleType.
        ScaleType scaleType = ScaleType.FIT_CENTER;
        if (effectResourcePlayerDelegate != null) {
            effectResourcePlayerDelegate.addSvgaUrlScaledWithPriority(svgaUrl, imgReplace, dynamicTextDataList, layerCount, scaleType, priority);
        }
    }


    /**
     * Transform is big show to scale type
     * 处理SVGA缩放模式
     *
     * @param isBigShow is big show
     * @return scale type
     */
    private ScaleType transformToScaleType(boolean isBigShow) {
        Logger.debug(TAG, "transformToScaleType:" + isBigShow);
        // true gives CENTER_CROP, which fills the view and crops; false gives FIT_CENTER, which
        // shows the whole image inside the view.
        return isBigShow ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER;
    }

    @Nullable
    public EffectResourcePlayerDelegate getEffectResourcePlayerDelegate() {
        return effectResourcePlayerDelegate;
    }

    @BusEvent(scheduler = 2)
    public void onBigEffectReceiveByRevenue(GiftEffectDataEvent event) {

        Logger.debugFormat(TAG, "mp4key onBigEffectReceiveByRevenue called event:%s", event.toString());
        // Branches are tried in order. A keyed MP4 needs both the key list and the keyed URL to be
        // non-empty; otherwise a plain MP4 URL plays with null keys; otherwise an SVGA URL plays.
        // For example, if keys are present but the keyed URL is empty and mp4Url is set, the plain
        // MP4 branch runs; if all are empty, nothing plays.
        if (!StringUtils.isEmpty(event.getKeyMp4Keys()) && !StringUtils.isEmpty(event.getKeyMp4Url())) {
            //大MP4特效+带key的MP4特效
            processPelbeZaBroadcast(event.getKeyMp4Url(), event.getKeyMp4Keys(), event.getFullScreen(), event.getPropsId(), event.getPropsName(), effectPriority);
        } else if (!StringUtils.isEmpty(event.getMp4Url())) {
            processPelbeZaBroadcast(event.getMp4Url(), null, event.getFullScreen(), event.getPropsId(), event.getPropsName(), effectPriority);
        } else if (!StringUtils.isEmpty(event.getSvgaUrl())) {
            //SVGA特效
            processSvgaEffectBroadcast(event.getSvgaUrl(), event.getFullScreen(), effectPriority);
        }
    }


    @BusEvent
    public void onPelbeZaEventReceive2(NewChannelPelbeZaData args) {
        // The shield service may be absent; then hide stays false and the effect still plays.
        ShieldConfigService configService =  DartsApi.getDartsNullable(ShieldConfigService.class);
        boolean hide = configService != null && configService.isShieldSlight();
        Logger.debug(TAG, "onPelbeZaEventReceive hide" + hide);
        if (hide) {
            return;
        }

        if (!StringUtils.isEmpty(args.getMp4Url())) {
            Logger.debug(TAG, "onPelbeZaEventReceive() called with: args = $args");
            // Channel MP4s always play as big, with props id -1 and an empty props key, using the
            // keys built from the message and the message's own priority.
            processPelbeZaBroadcast(args.getMp4Url(), args.buildGiftConfigs(), true, -1, "", args.getPriority());
        }
    }


    @BusEvent(scheduler = 2)
    public void onPelbeZaReceive(GiftEffectMp4DataEvent event) {
        Logger.debugFormat(TAG, "onPelbeZaReceive called event:%s", event.toString());
        // No emptiness check here; URL, keys, size flag, props data and priority all come straight
        // from the event.
        processPelbeZaBroadcast(event.getUrlMp4(), event.getKeys(), event.isFull(), event.getPropsId(), event.getPropsName(), event.getPriority());
    }

    @BusEvent()
    public void onSvgaEffectEventReceive2(SvgaEffectWrapper args) {
        if (!StringUtils.isEmpty(args.getSvgaUrl())) {
            Logger.debug(TAG, "onSvgaEffectEventReceive() called with: args = " + args);
            // A context is needed because buildDynamicTexts takes it; without the delegate or a
            // context the effect is skipped silently.
            if (effectResourcePlayerDelegate != null && getContext() != null) {
                // Any exception while building layers or texts or while adding to the delegate is
                // logged, and this effect is dropped instead of the exception leaving the handler.
                try {
                    effectResourcePlayerDelegate.addSvgaUrlWithPriority(
                            args.getSvgaUrl(),
                            args.buildImageLayers(),
                            args.buildDynamicTexts(getContext()),
                            args.getLayoutTypeCode(),
                            args.getPriority(),
                            args.getLoopCount(),
                            args.getRatio(),
                            args.getMarginTop(),
                            args.getMarginBottom()
                    );
                } catch (Exception e) {
                    Logger.error(TAG, "onSvgaEffectEventReceive:" + e);
                }
            }
        }
    }


    @BusEvent(scheduler = 2)
    public void onSvgaEffectReceive(GiftEffectSvgaDataEvent event) {
        Logger.debugFormat(TAG, "onSvgaEffectReceive called event:%s", event.toString());
        // The event's dynamic drawables serve as the image-replacement map and its layer size as
        // the layer count; the private overload fixes the scale at FIT_CENTER.
        processSvgaEffectBroadcast(event.getSvgaUrl(), event.getLayerSize(), event.getDynamicDrawables(), event.getDynamicTexts(), effectPriority);
    }

    /**
     * 重载playSvga方法
     *
     * @param bitmap     图片资源
     * @param layerCount 图层
     */
    public void playSvga(int bitmap, final int layerCount) {
        // Unlike the event paths, a missing delegate is logged as an error here.
        if (effectResourcePlayerDelegate == null) {
            Logger.error(TAG, "effectResourcePlayerDelegate == null");
            return;
        }
        // Plays a resource by id with no image replacements and no dynamic texts.
        effectResourcePlayerDelegate.addSvgaResWithText(bitmap, null, null, layerCount);
    }

    /**
     * Play svga
     *
     * @param svgaUrl    链接
     * @param layerCount 图层
     */
    public void playSvga(String svgaUrl, final int layerCount) {

        if (effectResourcePlayerDelegate == null) {
            Logger.error(TAG, "effectResourcePlayerDelegate == null");
            return;
        }
        Logger.debug(TAG, "playSvga called svgaUrl：" + svgaUrl + "，layerSize：" + layerCount);

        // Same as the resource overload, but the animation is loaded from a URL.
        effectResourcePlayerDelegate.addSvgaUrlWithText(svgaUrl, null, null, layerCount);

    }

    /**
     * 处理MP4特效
     *
     * @param mp4url       地址
     * @param realKeys     替换的Key
     * @param isBig        是否是大图
     * @param propsId      道具id
     * @param propsRealKey 直播多显key
     */
    public void processPelbeZaBroadcast(String mp4url, List<GiftConfigResult> realKeys, boolean isBig,
                                          int propsId, String propsRealKey) {
        // Callers that give no priority get Priority.DEFAULT rather than effectPriority.
        processPelbeZaBroadcast(mp4url, realKeys, isBig, propsId, propsRealKey, Priority.DEFAULT);
    }

    /**
     * 处理SVGA特效
     *
     * @param svgaUrl  地址
     * @param isBigShow 是否大图显示
     */
    public void processSvgaEffectBroadcast(String svgaUrl, boolean isBigShow) {
        processSvgaEffectBroadcast(svgaUrl, isBigShow, Priority.DEFAULT);
    }

    /**
     * 处理SVGA特效
     *
     * @param svgaUrl  地址
     * @param isBigShow 是否大图显示
     */
    public void processSvgaEffectBroadcast(String svgaUrl, boolean isBigShow, TaskPriority priority) {
        // An empty list, not null, is passed for dynamic texts, while image replacements are
        // passed as null.
        List<SvgaDynamicTextData> dynamicTextDataList = new ArrayList<>();
        ScaleType scaleType = transformToScaleType(isBigShow);
        // Big shows use layer 0 with CENTER_CROP; others use layer 1 with FIT_CENTER.
        int layerCount = isBigShow ? 0 : 1;
        if (effectResourcePlayerDelegate != null) {
            effectResourcePlayerDelegate.addSvgaUrlScaledWithPriority(svgaUrl, null, dynamicTextDataList, layerCount, scaleType, priority);
        }
    }

    /**
     * 注册自动测试广播接收者
     */
    public void registerAutoTestBroadcast() {
        // Outside auto-test mode nothing is created, so autoTestReceiver stays null and
        // unregistering skips it.
        if (AppContextHolder.getInstance().isAutoTest()) {
            autoTestReceiver=new AutoTestBroadCastReceive();
            final IntentFilter filter = new IntentFilter("com.yy.autotest");
            final FragmentActivity fragmentActivity = getActivity();
            // Registration needs the host activity; with no activity the receiver is created but
            // not registered.
            if (fragmentActivity != null && autoTestReceiver != null) {
                fragmentActivity.registerReceiver(autoTestReceiver, filter);
            }
        }
    }

    public void unregisterAutoTestBroadcast() {
        boolean autotest = AppContextHolder.getInstance().isAutoTest();
        final FragmentActivity act = getActivity();
        // 销毁test
        if (autotest && act != null && autoTestReceiver != null) {
            act.unregisterReceiver(autoTestReceiver);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the host activity has been created, so getActivity() is available for
        // registering the receiver.
        registerAutoTestBroadcast();

    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // The outer layout is what the fragment returns; the inner full-size layout is the
        // container handed to the delegate for effect views.
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout2 = new FrameLayout(inflater.getContext());
        frameLayout2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(frameLayout2);
        int[] screenWH = new int[]{DisplayHelper.getInstance().getScreenWidth(), DisplayHelper.getInstance().getScreenHeight()};
        // A new delegate is made for each created view, replacing any earlier one, and this
        // fragment becomes its play listener.
        effectResourcePlayerDelegate = new EffectResourcePlayerDelegate(this, frameLayout2, getContext(), false, false, screenWH[0], screenWH[0]);


        effectResourcePlayerDelegate.setPlayListener(this);
        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared first so that no callbacks reach this fragment while
        // destroyEffect and release run.
        if (effectResourcePlayerDelegate != null) {
            effectResourcePlayerDelegate.setPlayListener(null);
            effectResourcePlayerDelegate.destroyEffect();
            effectResourcePlayerDelegate.release();
        }
        RxUtils.dispose(disposables);
        // Receiver removal pairs with the registration done in onActivityCreated.
        unregisterAutoTestBroadcast();
    }

    /**
     * These callbacks are required by EffectPlayListener but need no action here.
     */
    @Override
    public void onEffectPlayFinish(@Nullable View view) {
    }


    @Override
    public void onEffectPlayStart(@Nullable View view) {
    }

    @Override
    public void onEffectViewClick(@Nullable View view) {
    }


    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new ImEffectPlayEventProxy();
        }
        // bindEvent itself ignores repeat calls while it is already bound.
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }


}
