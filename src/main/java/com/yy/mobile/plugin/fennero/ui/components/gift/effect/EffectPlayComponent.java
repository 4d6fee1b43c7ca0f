/*
 * Plays gift and entry effects in a fragment built from three stacked full-size FrameLayout
 * layers, each driven by its own player. onCreateView creates the layers and the players: two
 * EffectResourcePlayerDelegate instances and a BezierEvaluator for multi-seat effects. Event-bus
 * handlers, the GiftEffectEventListener callback and the public play methods filter events, most
 * of them by shield settings, then queue MP4 or SVGA work on a player. Every path drops its work
 * while the players are null, which is the case before onCreateView and after onDestroyView.
 * Leaving a channel or switching sub-channel stops running effects but keeps the players, while
 * onDestroyView releases them and unregisters the receivers.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import app.channel.admin.EffectInfoEventArgs;

import app.channel.lifecycle.ChannelLifecycleManager;

import app.gift.anim.ContainerEffect;

import app.gift.data.CompanionAction;

import app.gift.data.PelbeZaParams;

import channelmsg.effect.PelbeZaMsgData;

import channelmsg.effect.SvgaEffectMsgData;

import gift.seat.GiftElveZaData;

import gift.seat.MultiGiftElveZaData;

import channel.SubChannelChangeEvent;

import channel.LeaveChannelEvent;

import shield.ShieldConfigService;

import ServiceLocator2.ServiceLocator;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.DreamerTemplate;
import com.duowan.mobile.dispatcher.model.RoomDisplayType;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.taskQueue.Priority;
import com.yy.common.taskQueue.SimpleTaskPriority;
import com.yy.common.taskQueue.TaskPriority;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.autotest.AutoTestBroadCastReceive;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bean.SvgaDynamicTextData;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.bigentershow.BigEnterShowAnimator;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.im.GiftEffectDataEvent;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift.BezierEvaluator;
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.util.KtExtentionsUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import tv.athena.util.common.ScreenUtils;

/**
 * Fragment that owns the effect layers. It receives effect events both from the event bus, bound
 * through EffectPlayEventProxy, and as a GiftEffectEventListener through EffectPlayBroadcast.
 */
public class EffectPlayComponent extends BaseMainFragment implements
        EffectResourcePlayerDelegate.EffectPlayListener,
        GiftEffectEventListener {

  /**
   * Priority given to effects that arrive through the revenue and SVGA bus events when the event
   * carries no priority of its own.
   */
  public static final TaskPriority DEFAULT_PRIORITY = new SimpleTaskPriority(3, 999);
  public static final String TAG = "EffectPlayComponent";

  /**
   * Player for full-screen MP4 and SVGA effects and entry shows. It is non-null only between
   * onCreateView and onDestroyView, and every caller checks it for null.
   */
  @Nullable
  private EffectResourcePlayerDelegate effectResourcePlayerDelegate;

  /**
   * Player for MP4 effects placed at a position and size given by GiftElveZaData. It lives on the
   * bottom layer and has the same null rules as the common player.
   */
  @Nullable
  private EffectResourcePlayerDelegate elveZaResourcePlayerDelegate;

  /**
   * Multi-seat effect player, built on the middle layer in onCreateView and cleared in
   * releaseAllEffect.
   */
  @Nullable
  private BezierEvaluator multiSeatGiftEffect;
  /**
   * Registered in onCreateView and unregistered in onDestroyView. It delivers MultiGiftElveZaData
   * to onReceive.
   */
  private EffectPlayBroadcast broadcast = new EffectPlayBroadcast();
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Entry-show animator that is currently running, if any. createAction replaces it after stopping
   * the old one, and the destroy paths call onStop on it.
   */
  private ContainerEffect containerEffect;
  /**
   * Created only in auto-test mode. It is kept so that unregisterTestBroadcast can pass the same
   * instance back to the activity.
   */
  AutoTestBroadCastReceive autoTestReceiver;

  /**
   * Created lazily in onEventBind and reused on later binds.
   */
  private EventBinder eventBinder;

  /**
   * Appends a new MATCH_PARENT layer to rootView. FrameLayout draws its children in order, so each
   * later call yields a layer above the earlier ones.
   */
  private FrameLayout createEffectContainer(FrameLayout rootView, LayoutInflater inflater) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"addEffectContainer", rootView, inflater});
    FrameLayout effectContainer = new FrameLayout(inflater.getContext());
    effectContainer.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    rootView.addView(effectContainer);
    return effectContainer;
  }

  /**
   * Gap kept below the entry-show square: 32dp in the friend template, 84dp otherwise. Adding 0.5
   * before the int cast rounds to the nearest pixel, so 84dp at density 3.0 gives 252px.
   */
  private int getBottomMargin() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"getBottomMargin"});
    int heightDp = DreamerTemplate.TEMPLATE_FRIEND.getTpl().equals(ChannelApi.Factory.get().getTemplateId()) ? 32 : 84;
    return (int) (KtExtentionsUtil.INSTANCE.dpToPx(heightDp) + 0.5);
  }

  public static EffectPlayComponent newInstance() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"newInstance"});
    return new EffectPlayComponent();
  }

  /**
   * Common sink for the MP4 paths into the common player. configArray may be null when the effect
   * has no key configuration, and the priority decides its place in the player's queue.
   */
  private void processPelbeZaBroadcast(String url, List<GiftConfigResult> configArray, boolean isFullScreen, int propsId, String propsName, TaskPriority priority) {
    LogInjectManager.info("Inject_EffectPlayComponent",
            new Object[]{"processMp4EffectBroadcast", url, configArray, isFullScreen, propsId, propsName, priority});
    Logger.info(TAG, "processPelbeZaBroadcast called ");
    if (effectResourcePlayerDelegate != null) {
      effectResourcePlayerDelegate.addMp4GiftsWithPriority(url, configArray, isFullScreen, propsId, propsName, priority);
    }
  }

  /**
   * Turns seat data into non-full-screen MP4 parameters: position and size come from the event,
   * there is no gift config and no companion action. The work goes to the seat player, not the
   * common one.
   */
  private void processMp4ElveZaBroadcast(GiftElveZaData data, TaskPriority priority) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"processMp4SeatEffectBroadcast", data, priority});
    Logger.info(TAG, "processPelbeZaBroadcast called ");
    if (elveZaResourcePlayerDelegate != null) {
      PelbeZaParams pelbeZaParams = new PelbeZaParams(data.getMp4Url(), null, false, data.getPropsId(),
              data.getPropsName(), priority, data.getX(), data.getY(), data.getWidth(), data.getHeight(), data.getGiftElveZaInfo(), null);
      elveZaResourcePlayerDelegate.addMp4(pelbeZaParams);
    }
  }

  /**
   * Shared by the bus handler and onReceive. The event is dropped when slight effects are shielded
   * or the room is a UGC group chat, and only then is it handed to the multi-seat player.
   */
  private void processMultiGiftElveZaDataEvent(MultiGiftElveZaData event) {
    LogInjectManager.info("Inject_EffectPlayComponent",
            new Object[]{"processMultiGiftElveZaDataEvent", event});
    ShieldConfigService shieldConfigService = DartsApi.getDartsNullable(ShieldConfigService.class);
    boolean hide = shieldConfigService != null && shieldConfigService.isShieldSlight();
    Logger.info(TAG, "onMultiGiftElveZaDataEvent hide" + hide + "event: " + event.toString());
    if (hide) {
      return;
    }
    final ITemplateManager templateManager = DartsApi.getDartsNullable(ITemplateManager.class);
    if (templateManager != null && templateManager.isUGCGroupChat()) {
      Logger.info(TAG, "processMultiGiftElveZaDataEvent isUGCGroupChat hide");
      return;
    }

    if (multiSeatGiftEffect != null) {
      multiSeatGiftEffect.addEffect(event);
    }
  }

  /**
   * Events are dropped silently when effectResourcePlayerDelegate is null, which means no view exists.
   */
  private void processSvgaEffectBroadcast(String url, int layerSize, Map<String, String> dynamicDrawables, List<SvgaDynamicTextData> dynamicTexts, TaskPriority priority) {
    LogInjectManager.info("Inject_EffectPlayComponent",
            new Object[]{"processSvgaEffectBroadcast", url, layerSize, dynamicDrawables, dynamicTexts, priority});
    if (effectResourcePlayerDelegate != null) {
      effectResourcePlayerDelegate.addSvgaUrlScaledWithPriority(url, dynamicDrawables, dynamicTexts, layerSize, ImageView.ScaleType.FIT_CENTER, priority);
    }
  }

  /**
   * The listener is cleared first, so the fragment stops receiving play callbacks before the
   * effects are destroyed and released. The fields are then nulled, which makes every later event
   * fall through its null check until a new view is created.
   */
  private void releaseAllEffect() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"releaseAllEffect"});
    if (effectResourcePlayerDelegate != null) {
      effectResourcePlayerDelegate.setPlayListener(null);
      effectResourcePlayerDelegate.destroyEffect();
      effectResourcePlayerDelegate.release();
    }

    if (elveZaResourcePlayerDelegate != null) {
      elveZaResourcePlayerDelegate.setPlayListener(null);
      elveZaResourcePlayerDelegate.destroyEffect();
      elveZaResourcePlayerDelegate.release();
    }

    if (multiSeatGiftEffect != null) {
      multiSeatGiftEffect.onDestroyEffect();
      multiSeatGiftEffect.release();
    }
    effectResourcePlayerDelegate = null;
    elveZaResourcePlayerDelegate = null;
    multiSeatGiftEffect = null;
  }

  /**
   * true maps to CENTER_CROP and false to FIT_CENTER.
   */
  private ImageView.ScaleType transformToScaleType(boolean isCenter) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"transformToScaleType", isCenter});
    Logger.info(TAG, "transformToScaleType:" + isCenter);
    return isCenter ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER;
  }

  /**
   * The action goes inside the entry-show MP4 parameters, and the player runs it through perform.
   * perform stops any running entry animator, then starts a new BigEnterShowAnimator in the common
   * player's parent group using the data's user-enter info. Nothing happens if the common player
   * is gone or the data is not an EnterShowData.
   */
  public CompanionAction createAction(EnterShowData data) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"createAction", data});
    return new CompanionAction(data) {
      @Override
      public void perform() {
        LogInjectManager.info("Inject_EffectPlayComponent$1", new Object[]{"invoke"});
        if (effectResourcePlayerDelegate != null) {
          if (containerEffect != null) {
            containerEffect.onStop();
          }
          Object entity = getData();
          if (entity instanceof EnterShowData) {
            containerEffect = new BigEnterShowAnimator();
            ((BigEnterShowAnimator) containerEffect).startEffect(
                effectResourcePlayerDelegate.getParentGroup(),((EnterShowData) entity).toUserEnterInfo()
            );
          }
        }
      }
    };
  }

  /**
   * Stops what is playing on all three players but keeps them, unlike releaseAllEffect, so effects
   * can play again after a channel change.
   */
  public void destroyAllEffect(){
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"destroyAllEffect"});
    Logger.info(TAG, "destroyAllEffect");
    destroyCommonEffect();
    destroyElveZa();
    destroyMultiElveZa();
  }

  /**
   * The running entry-show animator is stopped only when the common player exists, because that
   * player's parent group hosts it.
   */
  public void destroyCommonEffect() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"destroyCommonEffect"});
    Logger.info(TAG, "destroyCommonEffect");
    if (effectResourcePlayerDelegate != null) {
      effectResourcePlayerDelegate.destroyEffect();
      if(containerEffect != null){
        containerEffect.onStop();
      }
    }
  }

  public void destroyMultiElveZa() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"destroyMultiElveZa"});
    Logger.info(TAG, "destroyMultiElveZa");
    if (multiSeatGiftEffect != null) {
      multiSeatGiftEffect.onDestroyEffect();
    }
  }

  public void destroyElveZa() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"destroyElveZa"});
    Logger.info(TAG, "destroyElveZa");
    if (elveZaResourcePlayerDelegate != null) {
      elveZaResourcePlayerDelegate.destroyEffect();
    }
  }

  @Nullable
  public EffectResourcePlayerDelegate getEffectResourcePlayerDelegate() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"getEffectResourcePlayerDelegate"});
    return effectResourcePlayerDelegate;
  }

  /**
   * Clears every effect on screen when the user leaves the channel.
   */
  @BusEvent(scheduler = 3)
  public void onLeaveCurrentChannel(LeaveChannelEvent event) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"leaveCurrentChannel", event});
    Logger.info(TAG, "leaveCurrentChannel");
    destroyAllEffect();
  }

  /**
   * Dropped entirely when slight effects are shielded. Otherwise exactly one format is played, in
   * this order: keyed MP4, plain MP4, SVGA.
   */
  @BusEvent(scheduler = 2)
  public void onBigEffectReceiveByRevenue(GiftEffectDataEvent event) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onBigEffectReceiveByRevenue", event});
    boolean hide = false;
    if (DartsApi.getDartsNullable(ShieldConfigService.class) != null) {
      hide = DartsApi.getDartsNullable(ShieldConfigService.class).isShieldSlight();
    }
    Logger.info(TAG, "onBigEffectReceiveByRevenue hide" + hide);
    if (hide) {
      return;
    }
    Logger.debug(TAG, "mp4key onBigEffectReceiveByRevenue called event:%s", event.toString());
    // Keyed MP4 needs both a non-empty key list and a URL. For example, keys empty with mp4Url set
    // falls to the next branch, which plays the plain MP4 with a null config.
    if (!StringUtils2.isEmptyList(event.getKeyMp4Keys()) && !StringUtils2.isEmpty(event.getKeyMp4Url())) {
      Logger.verbose(TAG, "11111");
      processPelbeZaBroadcast(event.getKeyMp4Url(), event.getKeyMp4Keys(), event.getFullScreen(), event.getPropsId(), event.getPropsName(), DEFAULT_PRIORITY);
    } else if (!StringUtils2.isEmpty(event.getMp4Url())) {
      processPelbeZaBroadcast(event.getMp4Url(), null, event.getFullScreen(), event.getPropsId(), event.getPropsName(), DEFAULT_PRIORITY);
    } else if (!StringUtils2.isEmpty(event.getSvgaUrl())) {
      // The full-screen flag is passed as isCenter, so a full-screen SVGA gets layer 0 with
      // CENTER_CROP and any other SVGA gets layer 1 with FIT_CENTER.
      processSvgaEffectBroadcast(event.getSvgaUrl(), event.getFullScreen(), DEFAULT_PRIORITY);
    }
  }

  /**
   * Gates run in order: only big shows pass, then the enter-show shield switch, then PC mini-game
   * rooms are skipped. The MP4 is then queued at IMMEDIATE priority.
   */
  @BusEvent(scheduler = 2)
  public void onChannelUserEnterBroadcastEvent(EffectInfoEventArgs args) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onChannelUserEnterBroadcastEvent", args});
    if(!args.isBigShow()){
      Logger.verbose(TAG,"not big show, return");
      return;
    }
    ShieldConfigService shieldConfigService = (ShieldConfigService) DartsApi.getDartsNullable(
        (ShieldConfigService.class));
    if (shieldConfigService != null && shieldConfigService.isShieldEnterShow()) {
      Logger.info(TAG, "hide as close switch enter show");
      return;
    }
    Logger.info(TAG, "onChannelUserEnterBroadcastEvent");
    ITemplateManager iTemplateManager = ServiceLocator.getService(ITemplateManager.class);
    if (iTemplateManager.getRoomDisplayType() == RoomDisplayType.PC_MINI_GAME) {
      Logger.warn(TAG, "onChannelUserEnterBroadcastEvent ignore RoomDisplayType.MINI_GAME");
      return;
    }
    EnterShowData data = args.getEffectInfo();
    int enterAnimationX = 0;
    int screenWidth = ScreenUtils.getScreenWidth();
    // The view height is 0 until layout has run and when there is no view, so the screen height is
    // used as a fallback.
    int screenHeight = getView() != null ? getView().getHeight() : 0;
    if (screenHeight == 0) {
      screenHeight = ScreenUtils.getScreenHeight();
    }
    // the enter animation is a square of screen width, placed above the bottom margin
    int enterAnimationY = Math.max(0, screenHeight - screenWidth - getBottomMargin());
    int enterAnimationW = screenWidth;
    int enterAnimationH = screenWidth;
    // The companion action built by createAction lets the player start the BigEnterShowAnimator
    // for this entry.
    PelbeZaParams pelbeZaParams = new PelbeZaParams(data.getMountUrl(), null, false, 0,
            "", Priority.IMMEDIATE, enterAnimationX, enterAnimationY, enterAnimationW, enterAnimationH, null,
            createAction(data));
    if (effectResourcePlayerDelegate != null) {
      effectResourcePlayerDelegate.addMp4(pelbeZaParams);
    }
  }

  /**
   * Runs before the sub-channel changes and clears effects so they do not carry over into the new
   * sub-channel.
   */
  @BusEvent(scheduler = 3)
  public void onDreamerChangeSubChannelBeforeEvent(SubChannelChangeEvent event) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onDreamerChangeSubChannelBeforeEvent", event});
    Logger.info(TAG, "DreamerChangeSubChannelBeforeEvent");
    destroyAllEffect();
  }

  /**
   * Skipped when slight effects are shielded. Channel-message MP4s always play full screen, with
   * propsId -1, an empty props name and the priority carried by the message.
   */
  @BusEvent
  public void onPelbeZaEventReceive(PelbeZaMsgData args) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onMp4EffectEventReceive", args});
    boolean hide = false;
    if (DartsApi.getDartsNullable(ShieldConfigService.class) != null) {
      hide = DartsApi.getDartsNullable(ShieldConfigService.class).isShieldSlight();
    }
    Logger.info(TAG, "onPelbeZaEventReceive hide" + hide);
    if (hide) {
      return;
    }
    if (!StringUtils2.isEmpty(args.getUrl())) {
      Logger.info(TAG, "onPelbeZaEventReceive() called with: args = $args");
      processPelbeZaBroadcast(args.getUrl(), args.buildGiftConfigs(), true, -1, "", args.getPriority());
    }
  }

  /**
   * Passes the event's URL, keys, full-screen flag, props and priority straight to the common MP4
   * sink.
   */
  @BusEvent(scheduler = 2)
  public void onPelbeZaReceive(GiftEffectMp4DataEvent event) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onMp4EffectReceive", event});
    Logger.debug(TAG, "onPelbeZaReceive called event:%s", event.toString());
    processPelbeZaBroadcast(event.getUrlMp4(), event.getKeys(), event.isFull(), event.getPropsId(), event.getPropsName(), event.getPriority());
  }

  /**
   * Bus entry into the same filtering path that onReceive uses.
   */
  @BusEvent(scheduler = 2)
  public void onMultiGiftElveZaDataEvent(MultiGiftElveZaData event) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onMultiGiftElveZaDataEvent", event});
    processMultiGiftElveZaDataEvent(event);
  }

  /**
   * Skipped when slight effects are shielded or when the event has no MP4 URL. Otherwise it is
   * queued on the seat player at DEFAULT_PRIORITY.
   */
  @BusEvent(scheduler = 2)
  public void onElveZaDataByRevenue(GiftElveZaData event) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onElveZaDataByRevenue", event});
    boolean hide = false;
    if (DartsApi.getDartsNullable(ShieldConfigService.class) != null) {
      hide = DartsApi.getDartsNullable(ShieldConfigService.class).isShieldSlight();
    }
    Logger.info(TAG, "onElveZaDataByRevenue hide" + hide + "event: " + event.toString());
    if (hide) {
      return;
    }
    if (!StringUtils2.isEmpty(event.getMp4Url())) {
      processMp4ElveZaBroadcast(event, DEFAULT_PRIORITY);
    }
  }

  /**
   * Skipped when slight effects are shielded or the URL is empty. A Context is also required,
   * because it is needed to build the message's dynamic texts.
   */
  @BusEvent
  public void onSvgaEffectEventReceive(SvgaEffectMsgData args) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onSvgaEffectEventReceive", args});
    boolean hide = false;
    if (DartsApi.getDartsNullable(ShieldConfigService.class) != null) {
      hide = DartsApi.getDartsNullable(ShieldConfigService.class).isShieldSlight();
    }
    Logger.info(TAG, "onSvgaEffectEventReceive hide" + hide);
    if (hide) {
      return;
    }

    if (!StringUtils2.isEmpty(args.getSvgaUrl())) {
      Logger.info(TAG, "onSvgaEffectEventReceive() called with: args = " + args);
      if (effectResourcePlayerDelegate != null && getContext() != null) {
        // Any exception from building the texts or queueing the SVGA is logged and swallowed, so
        // one bad message does not reach the event dispatcher.
        try {
          effectResourcePlayerDelegate.addSvgaUrlWithPriority(args.getSvgaUrl(), args.getImageLayers(),
                  args.buildDynamicTexts(getContext()), args.getLayoutMode(), args.getPriority(),
                  args.getLoopCount(), args.getRatio(), args.getMarginTop(), args.getMarginBottom());
        } catch (Exception e) {
          Logger.error(TAG, "onSvgaEffectEventReceive:" + e);
        }
      }
    }
  }

  /**
   * Forwards the event's layer size, dynamic drawables and texts to the common player at
   * DEFAULT_PRIORITY with FIT_CENTER.
   */
  @BusEvent(scheduler = 2)
  public void onSvgaEffectReceive(GiftEffectSvgaDataEvent event) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onSvgaEffectReceive", event});
    Logger.debug(TAG, "onSvgaEffectReceive called event:%s", event.toString());
    processSvgaEffectBroadcast(event.getSvgaUrl(), event.getLayerSize(), event.getDynamicDrawables(), event.getDynamicTexts(), DEFAULT_PRIORITY);
  }

  /**
   * Plays a bundled SVGA resource on the given layer with no dynamic images or texts. The call is
   * logged as an error and ignored if there is no view.
   */
  public void playSvga(int resId, int layerSize) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"playSvga", resId, layerSize});
    if (effectResourcePlayerDelegate == null) {
      Logger.error(TAG, "effectResourcePlayerDelegate == null");
      return;
    }
    effectResourcePlayerDelegate.addSvgaResWithText(resId, null, null, layerSize);
  }

  /**
   * Same as the resource overload, but loads the SVGA from a path or URL.
   */
  public void playSvga(String svgaPath, int layerSize) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"playSvga", svgaPath, layerSize});
    if (effectResourcePlayerDelegate == null) {
      Logger.error(TAG, "effectResourcePlayerDelegate == null");
      return;
    }
    Logger.info(TAG, "playSvga called svgaUrl：" + svgaPath + "，layerSize：" + layerSize);
    effectResourcePlayerDelegate.addSvgaUrlWithText(svgaPath, null, null, layerSize);
  }

  /**
   * Public entry for callers that have no priority; the work is queued at Priority.DEFAULT.
   */
  public void processPelbeZaBroadcast(String url, List<GiftConfigResult> configArray, boolean isFullScreen, int propsId, String propsName) {
    LogInjectManager.info("Inject_EffectPlayComponent",
            new Object[]{"processMp4EffectBroadcast", url, configArray, isFullScreen, propsId, propsName});
    processPelbeZaBroadcast(url, configArray, isFullScreen, propsId, propsName, Priority.DEFAULT);
  }

  /**
   * Public entry at Priority.DEFAULT; isCenter picks the layer and scale type.
   */
  public void processSvgaEffectBroadcast(String url, boolean isCenter) {
    LogInjectManager.info("Inject_EffectPlayComponent",
            new Object[]{"processSvgaEffectBroadcast", url, isCenter});
    processSvgaEffectBroadcast(url, isCenter, Priority.DEFAULT);
  }

  /**
   * isCenter picks both values: true gives layer 0 with CENTER_CROP, false gives layer 1 with
   * FIT_CENTER. The revenue handler passes isFullScreen here. Does nothing without a created view.
   */
  public void processSvgaEffectBroadcast(String url, boolean isCenter, TaskPriority priority) {
    LogInjectManager.info("Inject_EffectPlayComponent",
            new Object[]{"processSvgaEffectBroadcast", url, isCenter, priority});
    // An empty, non-null text list is passed, so the SVGA plays without dynamic texts.
    List<SvgaDynamicTextData> textArray = new ArrayList<>();
    ImageView.ScaleType scaleType = transformToScaleType(isCenter);
    if (effectResourcePlayerDelegate != null) {
      effectResourcePlayerDelegate.addSvgaUrlScaledWithPriority(url, null, textArray, isCenter ? 0 : 1, scaleType, priority);
    }
  }

  /**
   * Acts only in auto-test mode. The receiver is created whenever that mode is on, but it is
   * registered only if the fragment is attached to an activity.
   */
  public void registerAutoTestBroadcast() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"registerAutoTestBroadcast"});
    if (AppContextHolder.getInstance().isAutoTest()) {
      this.autoTestReceiver = new AutoTestBroadCastReceive();
      IntentFilter filter = new IntentFilter("com.yy.autotest");
      FragmentActivity activity = getActivity();
      if (activity != null) {
        if (this.autoTestReceiver != null) {
          activity.registerReceiver(this.autoTestReceiver,filter);
        }
      }
    }
  }

  /**
   * Unregisters only when auto-test mode is on, an activity is present and a receiver was created,
   * matching the conditions under which registration could have happened.
   */
  public void unregisterTestBroadcast() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"unRegisterTestBroadCast"});
    boolean isAutoTest = AppContextHolder.getInstance().isAutoTest();

    FragmentActivity activity = getActivity();

    if (isAutoTest && activity != null) {
      if (this.autoTestReceiver != null) {
        activity.unregisterReceiver(this.autoTestReceiver);
      }
    }
  }

  /**
   * Layer order from bottom to top is the seat player's layer, the multi-seat layer, then the
   * common player's layer. Players are created here rather than in the constructor, so events that
   * arrive before the view exists are dropped.
   */
  @Nullable
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onCreateView", inflater, container, savedInstanceState});
    Logger.info(TAG, "onCreateView");

    FrameLayout mContainer = new FrameLayout(inflater.getContext());
    mContainer.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    FrameLayout effectContainer = createEffectContainer(mContainer, inflater);
    FrameLayout seatContainer = createEffectContainer(mContainer, inflater);
    FrameLayout giftElveZaContainer = createEffectContainer(mContainer, inflater);
    // Screen width and height from DisplayHelper.
    int[] size = new int[]{
            DisplayHelper.getInstance().getScreenWidth(),
            DisplayHelper.getInstance().getScreenHeight()
    };
    Logger.debug(TAG, "EffectPlayComponent1 called mContainer width=%d, height=%d, childCount=%d",
            mContainer.getWidth(), mContainer.getHeight(), mContainer.getChildCount());
    // the common delegate draws in the topmost container, the seat delegate in the bottom one
    this.effectResourcePlayerDelegate = new EffectResourcePlayerDelegate(this, giftElveZaContainer, getContext(), false, false, size[0], size[0]);
    this.effectResourcePlayerDelegate.setPlayListener(this);

    // Shares this fragment as its play listener with the common player.
    this.elveZaResourcePlayerDelegate = new EffectResourcePlayerDelegate(this, effectContainer, getContext(), false, false, size[0], size[0]);
    this.elveZaResourcePlayerDelegate.setPlayListener(this);
    Logger.debug(TAG, "EffectPlayComponent2 called mContainer width=%d, height=%d, childCount=%d",
            mContainer.getWidth(), mContainer.getHeight(), mContainer.getChildCount());

    // The multi-seat player draws in the middle layer, so its effects appear above seat MP4s and
    // below full-screen effects.
    this.multiSeatGiftEffect = new BezierEvaluator(seatContainer, size[0], size[0]);

    // Registered only after the players exist, so onReceive never sees a half-built component.
    broadcast.register(this);
    return mContainer;
  }

  /**
   * Tears down in reverse of creation. The players are released and nulled first, then the entry
   * animator is stopped, the broadcast is unregistered, the lifecycle manager is told the
   * components are unloaded, and the auto-test receiver is removed.
   */
  @Override
  public void onDestroyView() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onDestroyView"});
    super.onDestroyView();
    Logger.info(TAG, "onDestroyView");
    releaseAllEffect();
    RxUtils.dispose(disposables);
    if(containerEffect != null){
      containerEffect.onStop();
    }
    broadcast.unregister();
    ChannelLifecycleManager.INSTANCE.commonComponentsUnloaded();
    unregisterTestBroadcast();
  }

  /**
   * Play callbacks from both delegates only log here, and no state changes on start, finish or
   * click.
   */
  @Override
  public void onEffectPlayFinish(@Nullable View effectView) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onEffectPlayFinish", effectView});
  }

  @Override
  public void onEffectPlayStart(@Nullable View effectView) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onEffectPlayStart", effectView});
  }

  @Override
  public void onEffectViewClick(@Nullable View effectView) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onEffectViewClick", effectView});
  }

  @Override
  public void onEventBind() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onEventBind"});
    super.onEventBind();
    if(eventBinder == null){
      eventBinder = new EffectPlayEventProxy();
    }
    eventBinder.bindEvent(this);
  }

  /**
   * Skipped when onEventBind never ran, since the proxy would still be null.
   */
  @Override
  public void onEventUnBind() {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onEventUnBind"});
    super.onEventUnBind();
    if(eventBinder != null){
      eventBinder.unBindEvent();
    }
  }

  /**
   * GiftEffectEventListener callback delivered through EffectPlayBroadcast, sharing the same
   * shield and group-chat filtering as the bus event.
   */
  @Override
  public void onReceive(@NonNull MultiGiftElveZaData data) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onReceive", data});
    processMultiGiftElveZaDataEvent(data);
  }

  /**
   * Runs after onCreateView, so the players already exist when the lifecycle manager reports the
   * common components as loaded.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    LogInjectManager.info("Inject_EffectPlayComponent", new Object[]{"onViewCreated", view, savedInstanceState});
    super.onViewCreated(view, savedInstanceState);
    registerAutoTestBroadcast();
    ChannelLifecycleManager.INSTANCE.commonComponentsLoaded();
  }
}
