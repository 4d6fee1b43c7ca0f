/*
 * Hosts the channel room screen's Android-side behaviour: it keeps the screen on, restores its
 * start-up arguments, picks the room template and background, and decides when the hosting
 * activity really finishes. Event-bus handlers for kicks, logout, room detail, layout and
 * background changes feed into a small set of helpers. Those helpers refresh the template
 * background, update the BGM room business type, or end in realFinish and tryFinish. Back presses
 * go first to a stack of registered listeners, then to the highest-priority interceptor dialog,
 * and only then to the finish path. Lifecycle callbacks pair set-up with tear-down:
 * onCreate/onDestroy, onCreateView/onDestroyView, onInit/onRelease and onResume/onPause.
 */
package com.yy.mobile.plugin.fennero.ui;

import app.room.event.RoomDetailInfoBroadcastEventArgs;
import app.room.event.RoomDetailInfoEventArgs;

import app.channel.room.RoomController;

import ktv.EventRegistry;

import micreward.MicRewardListEvent;

import user.ChannelInfoProvider;

import channelevent.ChannelKickoffSourceEx;

import auth.LogoutEvent;

import ServiceLocator2.ServiceLocator;

import statistic.StatisticReporter;

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks;

import location.LocationManagerKey;
import location.LocationPermissions;

import app.ixridor.GalraTraApi;
import app.ixridor.IxriDor;

import channel.LeaveChannelEvent;

import channel.ChannelGameRoomTypeChangeEventArgs;
import channel.JoinChannelEvent;

import quadelio.diff.GameTypeChange;
import quadelio.diff.LayoutConfigChange;

import app.seat.RoomSeatManager;

import channel.args.ActivityResultArgs;

import app.extinfo.ChannelTypeChangeArgs;

import app.channel.join.ChannelJoiner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.zalnelor.videoplayer.MVPPlayer;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.dispatcher.model.RoomDisplayType;
import com.duowan.mobile.dispatcher.model.RoomType;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pewan.ForegroundSwitch;
import com.yanzhenjie.permission.RequestExecutor;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.permission.PermissionHelper;
import com.yy.common.util.YYAppContextHolder;
import com.garvato.core.channel.ChannelState;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelKickoffArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.core.wellato.HeartStatistics;
import com.yy.core.wellato.WellatoStatus;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.dreamer.baseapi.common.MaskType;
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil;
import com.yy.mobile.dreamer.util.TaskManager;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.api.BackPressedInterceptorMsg;
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi;
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundInfoChangeEventArgs;
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomBackgroundPerViewEventArgs;
import com.yy.mobile.plugin.fennero.core.entity.MeltaVoBizType;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher2;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper;
import com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo.ChannelMediaVideoInfoView;
import com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo.ChannelMediaVideoInfoViewUtil;
import com.yy.mobile.plugin.fennero.ui.channelmedaivideoinfo.MelveTecVideoControlFlowComponent;
import com.yy.mobile.plugin.fennero.ui.dynamicbackground.DynamicBackgroundController;
import com.yy.mobile.plugin.fennero.ui.events.ChannelCheckPermissionQuitEventArgs;
import com.yy.mobile.plugin.fennero.ui.presenter.channel.ChannelCompatPresenter;
import com.yy.mobile.plugin.fennero.ui.utils.MiuiUtils;
import com.yy.mobile.plugin.fennero.ui.utils.DreamerUiUtils;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedDispatcher;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.DisplayHelper;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefHelper;
import com.yy.mobile.util.pref.PrefManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.baseui.mvp.PresenterView;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.yy.peiwan.util.ColorUtil;
import com.yy.peiwan.util.ScreenUtil;
import com.yy.peiwan.util.TimeUtils;
import com.yy.peiwan.util.RoomComponentManager;
import com.yy.sdk.crashreport.SmartCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class ChannelCompatComponent extends Component<ChannelCompatPresenter, ChannelCompatComponent>
        implements PresenterView, BackPressedDispatcher, RoomComponentManager.RoomComponentRegistry,
        FloatingOrFinishChecker {

    /**
     * Used both as the log tag and as the value returned by getType, so renaming it changes this
     * component's type key as well as its log lines.
     */
    private static final String LOG_TAG = "ChannelCompatComponent";

    /**
     * Back-press listeners, with the most recent registration on top; weak references let a
     * listener be collected without calling cancel, and onHandleBackPressed pops such cleared
     * entries. careBackPressed returns a token that cancel later matches against the top entry.
     */
    private Stack<WeakReference<BackPressedListener>> backPressedListeners = new Stack<>();
    /**
     * Filled from the saved instance state or the fragment arguments in onCreate, with an empty
     * string when the key is absent.
     */
    private String channelPassword;

    /**
     * Held so onDestroy can detach it from the decor view; it is created in
     * fixedAndroidQNavigationBar during onCreate.
     */
    private View.OnSystemUiVisibilityChangeListener systemUiVisibilityListener;
    /**
     * Once true it never goes back to false, so later back presses defer to
     * super.onHandleBackPressed and tryFinish finishes the activity instead of re-entering the
     * finish checks.
     */
    private boolean realFinishing = false;
    /**
     * Restored with the channel password and defaults to false; nothing else in this class reads
     * it.
     */
    private boolean firstInit = false;
    /**
     * Guards isFirstTimeJoinChannel so the stored preference is read and cleared only once per
     * component instance.
     */
    private boolean firstTimeChecked = false;
    /**
     * Starts true but is overwritten from preferences by isFirstTimeJoinChannel, which
     * onCreateInit calls before the delayed role-change check reads it.
     */
    private boolean firstTimeJoinChannel = true;
    /**
     * Kept so a second showRoleChangeDialog call or onDestroy can dismiss the dialog that is
     * already open.
     */
    private Dialog roleChangeDialog;
    /**
     * Makes the role-change dialog appear at most once per component instance; later calls go
     * straight to checkOverlayPermission.
     */
    private boolean roleChangeShown = false;
    /**
     * Debug-build overlay showing the joined top and sub channel ids; it is created on the first
     * join and its text is replaced on each later join.
     */
    private TextView debugTextView = null;
    /**
     * Debug subscription to room detail events set up in onResume; it is disposed before being
     * replaced and again in onDestroy.
     */
    private Disposable disposable;


    /**
     * Returns whether this user has never joined a channel before, reading a per-uid preference
     * that defaults to true. On a true read it stores false straight away, so the next component
     * instance for the same uid sees false. Within one instance, repeat calls return the cached
     * value without touching preferences again.
     */
    private boolean isFirstTimeJoinChannel() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"checkFirstTimeJoinChannel"});
        if (firstTimeChecked) {
            return firstTimeJoinChannel;
        }
        firstTimeChecked = true;
        firstTimeJoinChannel =
                PrefManager.get(LoginHelper.getUid()).getBoolean(KEY_IS_FIRST_TIME_JOIN_CHANNEL, true);
        Logger.i(LOG_TAG, "isFirstTimeJoinChannel:" + firstTimeJoinChannel);
        if (firstTimeJoinChannel) {
            PrefManager.get(LoginHelper.getUid()).putBoolean(KEY_IS_FIRST_TIME_JOIN_CHANNEL, false);
        }
        return firstTimeJoinChannel;
    }

    /**
     * 退出频道执行一些检查
     *
     * @return true=退出
     */
    @Override
    public boolean checkFloatingOrFinish() {
        // This always ends with realFinishing set: when it is false, checkFloatingPermission calls
        // realFinish, which sets it to true before the method returns.
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"checkFloatingOrFinish"});


        if (!realFinishing) {

            checkFloatingPermission();
        }

        return realFinishing;
    }

    /**
     * Despite the name, no permission is checked here: it posts a MicRewardListEvent with true and
     * then calls realFinish, which marks the component as really finishing and finishes the
     * activity if it is still valid.
     */
    private void checkFloatingPermission() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"checkFloatingPermission"});
        Logger.d(LOG_TAG, "checkFloatingPermission");

        EventBus.getDefault().post(new MicRewardListEvent(true));
        realFinish();
    }


    /**
     * 检测悬浮窗权限
     */
    private void showOverlayPermissionTip(RequestExecutor request) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onShowFloatTipDialog", request});
        final String messageAlias = getResources().getString(R.string.str_needs_overlay_permission);
        String okLabelAlias = getResources().getString(R.string.channel_btn_open_now);
        String cancelLabelAlias = getResources().getString(R.string.channel_btn_cancel);
        String tips = getResources().getString(R.string.str_no_overlay_permission_tips);

        DialogManager dialogManager = getDialogManager2();
        if (dialogManager == null) {
            request.cancel();
            return;
        }
        String lastRequestDate =
                PrefManager.get(LoginHelper.getUid()).getString("key_overlay_permission_check_");
        if (!StringUtils2.isEmpty(lastRequestDate)) {
            String now = TimeUtils.nowString();
            if (TimeUtils.compare(TimeUtils.parse(lastRequestDate, "yyyy-MM-dd HH:mm:ss"),
                    TimeUtils.parse(now, "yyyy-MM-dd HH:mm:ss")) < 1) {
                request.cancel();
                return;
            }
        }
        dialogManager.showOkCancelDialog(messageAlias, okLabelAlias, cancelLabelAlias, false,
                new DialogCallbacks.OkCancelListener() {
                    public void onCancel() {
                        LogInjectManager.info("Inject_ChannelCompatComponent$10", new Object[]{"onCancel"});
                        Logger.i(LOG_TAG, "checkOverlayPermission showRationale cancel");
                        request.cancel();
                        if (ServiceLocator.get(ChannelInfoProvider.class) != null) {
                            ((ChannelInfoProvider) ServiceLocator.get(ChannelInfoProvider.class)).leaveChannel();
                        }
                        ToastUtil.show(tips);
                        PrefManager.get(LoginHelper.getUid()).putString("key_overlay_permission_check_",
                                TimeUtils.nowString());
                        realFinish();
                    }

                    public void onOk() {
                        LogInjectManager.info("Inject_ChannelCompatComponent$10", new Object[]{"onOk"});
                        Logger.i(LOG_TAG, "checkOverlayPermission showRationale ok");
                        PrefManager.get(LoginHelper.getUid()).putString("key_overlay_permission_check_",
                                TimeUtils.nowString());
                        request.execute();
                    }
                });
    }

    /**
     * Reads the int extra "im_page_type" from the activity intent, using 0 when there is no
     * activity or no extra. Only a positive value is reported, together with the common Wellato
     * parameters, through StatisticReporter when that service is registered.
     */
    private void reportImFromType() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"reportImFromType"});
        final Intent intent = getActivity() == null ? null : getActivity().getIntent();
        int miraRelType = intent != null ? intent.getIntExtra("im_page_type", 0) : 0;
        Logger.d(LOG_TAG, "reportImFromType miraRelType=" + miraRelType);
        if (miraRelType > 0) {
            final Map<String, String> map = new HashMap<>();
            map.putAll(WellatoReporter.INSTANCE.buildCommonParams());
            map.put("im_page_type", String.valueOf(miraRelType));
            if (ServiceLocator.get(StatisticReporter.class) != null) {
                ((StatisticReporter)ServiceLocator.get(StatisticReporter.class)).sendEventStatistic("10303", "0002", map);
            }
        }
    }


    /**
     * Runs on the scheduler chosen by the annotation. It only forwards the leave to the dynamic
     * background when the activity is still attached and not finishing.
     */
    @BusEvent(scheduler = 2)
    public void onLeaveChannel3(LeaveChannelEvent channelEvent) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onLeaveChannel", channelEvent});
        Logger.i(LOG_TAG, "onLeaveChannel() called with: channelInfo = [" + channelEvent.getChannelInfo() + "]");
        if (!checkActivityValid()) {
            return;
        }
        DynamicBackgroundController.INSTANCE.onLeaveChannel();
    }

    /**
     * Builds a plain-text summary of the channel source, room type, template name and display type
     * and shows it in an OK dialog. It is reached only from onResume in debuggable builds with
     * WellatoStatus enabled. While the room type is still ROOM_NONE it shows a toast instead.
     */
    private void showDebugInfo() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"seeDebug"});
        if (((ITemplateManager) ServiceLocator.get(ITemplateManager.class)).getRoomType() == RoomType.ROOM_NONE) {
            toast("还没有拉到房间类型。。");
            return;
        }

        ITemplateManager iTemplateManager = (ITemplateManager) ServiceLocator.get(ITemplateManager.class);
        if (iTemplateManager == null) {
            return;
        }

        RoomType roomType = iTemplateManager.getRoomType();
        RoomDisplayType roomDisplayType = iTemplateManager.getRoomDisplayType();
        if (ServiceLocator.get(ITemplateManager.class) == null) {
            return;
        }
        DialogManager dialogManager = getDialogManager2();
        if (dialogManager == null) {
            return;
        }
        String string = "当前房间上报渠道来源：" + HeartStatistics.instance().getChnEnt() + "\n";
        string += ("当前房间类型：" + roomType + "\n");
        string += "当前房间模板：" + ((ITemplateManager) ServiceLocator.get(ITemplateManager.class)).getTemplateName() + "\n";
        string += "当前房间类型：" + roomDisplayType + "\n";
        string += "\n";
        dialogManager.showOkDialog(string, new DialogCallbacks.OkCallback() {
            @Override
            public void onOk() {
                LogInjectManager.info("Inject_ChannelCompatComponent$12", new Object[]{"onOk"});
                // 什么都不做
            }
        });
    }

    /**
     * Shows the interceptor's message with its own OK and cancel labels. Cancel only logs, so the
     * user stays in the room. On OK, the message's own okAction, if any, runs first and then the
     * caller's action, which is either the back-press or the permission-quit finish step.
     */
    private void showBackPressedInterceptorDialog(
            final BackPressedInterceptorMsg msg,
            final Runnable action) {
        LogInjectManager.info("Inject_ChannelCompatComponent",
                new Object[]{"showBackPressedInterceptorDialog", msg, action});
        DialogManager dialogManager = getDialogManager2();
        if (dialogManager == null) {
            Logger.e(LOG_TAG, "showBackPressedInterceptorDialog: dialogManager is null");
            return;
        }
        dialogManager.showOkCancelDialog(
              msg.getMessage(),
              msg.getOkLabel(),
              msg.getCancelLabel(),
              false,
              new DialogCallbacks.OkCancelListener() {
                  public void onCancel() {
                      LogInjectManager.info("Inject_ChannelCompatComponent$9", new Object[]{"onCancel"});
                      Logger.i(LOG_TAG, "BackPressedInterceptor: user cancelled");
                  }

                  public void onOk() {
                      LogInjectManager.info("Inject_ChannelCompatComponent$9", new Object[]{"onOk"});
                      Logger.i(LOG_TAG, "BackPressedInterceptor: user confirmed");
                      if (msg.getOkAction() != null) {
                          msg.getOkAction().invoke();
                      }
                      action.run();
                  }
              });
    }

    /**
     * Holds a day number (milliseconds since the epoch divided by one day) in the app-wide
     * PrefHelper rather than in the per-uid PrefManager, so the once-a-day check is shared by all
     * users on the device.
     */
    private static final String KEY_LAST_CHECK_PERMISSION_TIME = "last_check_permission_time";

    /**
     * Runs its body at most once per calendar day in UTC. For example, with the clock at
     * 172,800,000 ms the day number is 172,800,000 / 86,400,000 = 2; if the stored value is also 2
     * nothing happens. Otherwise it stores 2, posts a MicRewardListEvent with true and goes on to
     * the location rationale.
     */
    private void checkOverlayPermission() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"showOverlayPermissionDialog"});
        if (getActivity() == null) {
            return;
        }
        long lastCheckDay =
                PrefHelper.getInstance().getLong(KEY_LAST_CHECK_PERMISSION_TIME, 0);
        // Integer division drops the time of day, so every moment within the same UTC day gives
        // the same value.
        long nowDay = System.currentTimeMillis() / (60 * 60 * 24 * 1000);
        Logger.d(LOG_TAG,
                "showOverlayPermissionDialog lastCheckDay=" + lastCheckDay + " nowDay=" + nowDay);
        if (nowDay != lastCheckDay) {
            PrefHelper.getInstance().putLong(KEY_LAST_CHECK_PERMISSION_TIME, nowDay);
            EventBus.getDefault().post(new MicRewardListEvent(true));
            showReqLocationPermissionDialog();
        }
    }

    /**
     * Per-uid preference key read and cleared by isFirstTimeJoinChannel.
     */
    private static final String KEY_IS_FIRST_TIME_JOIN_CHANNEL = "key_is_first_time_join_channel";


    /**
     * Shows the location rationale only when the activity is valid, both services are registered,
     * LocationPermissions reports the permission and the logged-in user is the owner. The first
     * runnable starts location updates. The second releases the permission and stops location.
     */
    private void showReqLocationPermissionDialog() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"showReqLocationPermissionDialog"});
        if (!checkActivityValid()) {
            return;
        }
        ITemplateManager iTemplateManager = (ITemplateManager) ServiceLocator.get(ITemplateManager.class);
        ChannelInfoProvider channelInfoProvider = (ChannelInfoProvider) ServiceLocator.get(ChannelInfoProvider.class);
        if (iTemplateManager == null || channelInfoProvider == null) {
            return;
        }
        if (!LocationPermissions.getInstance().hasPermission() || !channelInfoProvider.loginUserIsOWer()) {
            return;
        }
        PermissionHelper.INSTANCE.showRationale(getActivity(),
                getActivity().getResources().getString(R.string.channel_str_location_permission_tips),
                new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_ChannelCompatComponent$3", new Object[]{"run"});
                        if (ServiceLocator.get(LocationManagerKey.class) != null) {
                            ((LocationManagerKey)ServiceLocator.get(LocationManagerKey.class)).startLocation();
                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_ChannelCompatComponent$4", new Object[]{"run"});
                        LocationPermissions.getInstance().releasePermission();
                        if (ServiceLocator.get(LocationManagerKey.class) != null) {
                            ((LocationManagerKey)ServiceLocator.get(LocationManagerKey.class)).stopLocation();
                        }
                    }
                });
    }


    /**
     * Shows the role-change dialog only for a user on their first join whose role is member or
     * above, and only once per instance. In every other case it moves straight on to
     * checkOverlayPermission. Either way the daily location check is reached, directly or when the
     * dialog is confirmed.
     */
    private void showRoleChangeDialog() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"showRoleChangeDialog"});
        if (!firstTimeJoinChannel || !isRoleUpperYellow() || roleChangeShown) {
            checkOverlayPermission();
            return;
        }
        roleChangeShown = true;
        // Dismisses any earlier dialog before replacing the reference, so no open dialog is left
        // without a handle that onDestroy can close.
        if (roleChangeDialog != null) {
            roleChangeDialog.dismiss();
        }
        roleChangeDialog = DreamerUiUtils.INSTANCE.showRoleChangeDialog(
                getActivity(), true, true,
                new DialogCallbacks.OkCallback() {
                    @Override
                    public void onOk() {
                        LogInjectManager.info("Inject_ChannelCompatComponent$5", new Object[]{"onOk"});
                        checkOverlayPermission();
                    }
                });
    }

    /**
     * Maps the current template to a BGM business type, checking in order love room, chat room,
     * then the isElvoDex case, and using DEFAULT otherwise. The first match wins if a template
     * answers true to more than one. Nothing happens when IChannelMeltaVoApi is not available.
     */
    private void updateBgmRoomBizType() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"updateBgmRoomBizType"});
        if (CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class) != null) {
            if (((ITemplateManager) ServiceLocator.get(ITemplateManager.class)).isLoveRoom()) {
                ((IChannelMeltaVoApi) CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class)).setRoomBizType(MeltaVoBizType.LOVE_ROOM);
            } else if (((ITemplateManager) ServiceLocator.get(ITemplateManager.class)).isChatRoom()) {
                ((IChannelMeltaVoApi) CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class)).setRoomBizType(MeltaVoBizType.SKILL_ROOM);
            } else if (((ITemplateManager) ServiceLocator.get(ITemplateManager.class)).isElvoDex()) {
                ((IChannelMeltaVoApi) CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class)).setRoomBizType(MeltaVoBizType.PC_ROOM);
            } else {
                ((IChannelMeltaVoApi) CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class)).setRoomBizType(MeltaVoBizType.DEFAULT);
            }
        }
    }

    /**
     * Resolves the channel's template id to a name and stores it on the template manager, then
     * switches the app id for that template. After that it refreshes the BGM business type and the
     * template background, which both depend on the new template. It runs from onCreate through
     * initTemplate and again on every channel type change.
     */
    private void updateTemplateName() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"updateTemplateName"});
        String templateId = ChannelApi.Factory.get().getTemplateId();
        ITemplateManager iTemplateManager = (ITemplateManager) ServiceLocator.get(ITemplateManager.class);
        if (iTemplateManager == null) {
            return;
        }
        String templateName = iTemplateManager.getTemplateName(templateId);
        Logger.f(LOG_TAG, "updateTemplateName templateId = %s, templateName = %s", templateId, templateName);
        iTemplateManager.setTemplateName(templateName);
        if (ServiceLocator.get(AppIdSwitcher2.class) != null) {
            ((AppIdSwitcher2)ServiceLocator.get(AppIdSwitcher2.class)).switchAppId(templateId);
        }
        updateBgmRoomBizType();
        RoomBackgroundHelper.getInstance().setTemplateBackground();
    }

    /**
     * Drops every registered back-press listener, including ones never cancelled; it is used
     * during onDestroy.
     */
    private void clearBackPressListener() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"clearBackPressListener"});
        backPressedListeners.clear();
    }

    /**
     * 关闭所有BottomSheetDialogFragment
     */
    private void dismissBottomSheetDialogs() {
        // Uses dismissAllowingStateLoss because this runs from onDestroy, possibly after the
        // activity has saved its state. Each fragment is wrapped in its own try block, so one
        // failing dismissal is logged and the loop goes on with the others.
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"dismissBottomSheetDialogs"});
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BottomSheetDialogFragment) {
                try {
                    BottomSheetDialogFragment bottomSheetDialogFragment = (BottomSheetDialogFragment) fragment;
                    bottomSheetDialogFragment.dismissAllowingStateLoss();
                } catch (Exception e) {
                    Logger.e(LOG_TAG, "dismissBottomSheetDialogs error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 向上找到房间 {@link AbstractComponentContainer}
     */
    @Nullable
    private AbstractComponentContainer<?, ?> findContainerFragment() {
        // Walks up the parent fragments, at most five steps, and stops at the first
        // AbstractComponentContainer. If none is found within that budget it returns null, and
        // onInit passes that null to initContainer.
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"findContainerFragment"});
        int count = 5;
        Fragment parent = null;
        while (!(parent instanceof AbstractComponentContainer) && count-- > 0) {
            parent = parent == null ? getParentFragment() : parent.getParentFragment();
        }
        AbstractComponentContainer<?, ?> container = null;
        if (parent instanceof AbstractComponentContainer) {
            container = (AbstractComponentContainer<?, ?>) parent;
        }
        return container;
    }

    /**
     * Installs a decor-view listener that, when the reported visibility equals exactly
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION, writes hide-navigation plus immersive-sticky flags into the
     * window attributes. One specific Build.BRAND and one specific Build.MODEL are excluded from
     * that write. onDestroy removes the listener again.
     */
    private void fixedAndroidQNavigationBar() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"fixedAndroidQNavigationBar"});
        systemUiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogInjectManager.info("Inject_ChannelCompatComponent$2",
                        new Object[]{"onSystemUiVisibilityChange", visibility});
                Logger.i(LOG_TAG, "onCreate onSystemUiVisibilityChange:" + visibility);
                if (visibility == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION &&
                        !Objects.equals(Build.BRAND, "Xiaomi") &&
                        !Objects.equals(Build.MODEL, "2106118C")) {
                    getActivityWindow().getAttributes().systemUiVisibility =
                          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
            }
        };
        getActivityWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(systemUiVisibilityListener);
    }

    /**
     * Hands the activity's mvp_player view to DynamicBackgroundController so dynamic backgrounds
     * can play. It is skipped when the activity is detached or finishing.
     */
    private void initMvpPlayer() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"initMvpPlayer"});
        Logger.i(LOG_TAG, "initMvpPlayer");

        if (!checkActivityValid()) {
            return;
        }
        MVPPlayer player = getActivity().findViewById(R.id.mvp_player);
        DynamicBackgroundController.INSTANCE.onCreate(getContext(), player);
    }

    /**
     * Fills channelPassword and firstInit from the fragment arguments, with defaults of "" and
     * false; onCreate calls this only when there is no saved instance state.
     */
    private void handleIntentData(Bundle args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"handleIntentData", args});
        channelPassword = args.getString("channel_password", "");
        firstInit = args.getBoolean("firstInit", false);
    }

    private void initTemplate() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"initTemplate"});
        updateTemplateName();
    }

    /**
     * Returns false when ChannelInfoProvider is not registered; otherwise it asks the provider
     * whether the logged-in user is a member or above.
     */
    private boolean isRoleUpperYellow() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"isRoleUpperYellow"});
        boolean isRoleUpperYellow = false;
        if (ServiceLocator.get(ChannelInfoProvider.class) != null) {
            isRoleUpperYellow = ((ChannelInfoProvider) ServiceLocator.get(ChannelInfoProvider.class)).loginUserIsMemberAbove();
        }
        return isRoleUpperYellow;
    }

    /**
     * Picks the interceptor with the largest priority. Because the comparison is a strict
     * greater-than, ties keep the first one met in the collection's iteration order: for
     * priorities 1, 3, 3 the first 3 is returned. It returns null when the collection is null or
     * empty.
     */
    @Nullable
    private BackPressedInterceptorMsg getHighestPriorityBackPressedInterceptor() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"getHighestPriorityBackPressedInterceptor"});
        Collection<BackPressedInterceptorMsg> msgList =
          ((IGalraTraApi)CoreApiManager.getInstance().getApi(IGalraTraApi.class)).getBackPressedInterceptorMsgList();
        BackPressedInterceptorMsg result = null;
        if (msgList != null && !msgList.isEmpty()) {
            for (BackPressedInterceptorMsg msg : msgList) {
                if (result == null ||
                      msg.getPriority() > result.getPriority()) {
                    result = msg;
                }
            }
        }
        return result;
    }

    @Nullable
    private Window getActivityWindow() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"getWindow"});
        return getActivity().getWindow();
    }

    /**
     * The single entry point that marks the component as really finishing; tryFinish then finishes
     * the activity when it is still valid.
     */
    public void realFinish() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"realFinish"});
        realFinishing = true;
        tryFinish();
    }

    /**
     * Errors from the hide-mode helper are only logged in release builds. In debuggable builds
     * they are rethrown so that they surface.
     */
    private void startMiuiHideMode() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"lambda$new$0"});
        try {
            MiuiUtils.INSTANCE.startOpenMiuiHideMode(getContext());
        } catch (Exception e) {
            Logger.w(LOG_TAG, "MIUIUtils.startOpenMIUIHideMode error", e);
            if (YYAppContextHolder.getInstance().isDebuggable())
                throw e;
        }
    }

    /**
     * Posted 2000 ms after creation by onCreateInit. Both of its branches end in
     * checkOverlayPermission, either directly or through showRoleChangeDialog.
     */
    private final Runnable roleChangeCheckTask = new Runnable() {
        @Override
        public void run() {
            LogInjectManager.info("Inject_ChannelCompatComponent$1", new Object[]{"run"});
            final IxriDor roleBridge = (IxriDor) DartsApi.getDartsNullable(IxriDor.class);
            // If IxriDor is not available, role change is still checked. Only love rooms get
            // the role dialog; every other room type goes straight to checkOverlayPermission.
            boolean shouldCheckRoleChange = roleBridge == null || roleBridge.isShowRoleChange();
            ITemplateManager manager = (ITemplateManager) ServiceLocator.get(ITemplateManager.class);
                if (manager != null && manager.isLoveRoom() && shouldCheckRoleChange) {
                    showRoleChangeDialog();
                } else{
                    checkOverlayPermission();
                }
        }
    };

    /**
     * Kept as one field so removeCallbacks can find the exact instance that was posted earlier; a
     * new method reference each time would not match.
     */
    private final Runnable miuiHideModeTask = this::startMiuiHideMode;

    /**
     * Confirm step of the interceptor dialog shown for a permission quit. tryFinish either
     * finishes or goes through checkFloatingPermission, which ends in realFinish.
     */
    private void onPermissionQuitConfirmed() {
        LogInjectManager.info("Inject_ChannelCompatComponent",
                new Object[]{"lambda$onChannelCheckPermissionQuitEvent$1"});
        tryFinish();
    }

    /**
     * Confirm step of the interceptor dialog shown on back press; it takes the same route as
     * pressing back when no interceptor exists.
     */
    private void onBackPressedConfirmed() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"lambda$onHandleBackPressed$2"});
        checkFloatingPermission();
    }

    /**
     * isFirstTimeJoinChannel must run before the role-change task fires, because
     * showRoleChangeDialog reads the cached field. Both tasks are removed before being reposted,
     * so repeated calls leave a single pending copy of each, 2000 ms out.
     */
    private void onCreateInit() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onCreateInit"});
        isFirstTimeJoinChannel();


        getHandler().removeCallbacks(roleChangeCheckTask);
        getHandler().postDelayed(roleChangeCheckTask, 2000);

        getHandler().removeCallbacks(miuiHideModeTask);
        getHandler().postDelayed(miuiHideModeTask, 2000);
    }

    /**
     * Each floating view is added only when its own show check passes; removeFromStage applies the
     * same checks on the way out.
     */
    public void addToStage() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"addToStage"});
        if (ChannelMediaVideoInfoViewUtil.shouldAudienceInfoShow()) {
            ChannelMediaVideoInfoView.getInstance().addToStage();
        }
        if (MelveTecVideoControlFlowComponent.shouldShow()) {
            MelveTecVideoControlFlowComponent.getInstance().addToStage();
        }
    }

    public void removeFromStage() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"removeFormStage"});
        if (ChannelMediaVideoInfoViewUtil.shouldAudienceInfoShow()) {
            ChannelMediaVideoInfoView.getInstance().removeFromStage();
        }
        if (MelveTecVideoControlFlowComponent.shouldShow()) {
            MelveTecVideoControlFlowComponent.getInstance().removeFromStage();
        }
    }

    /**
     * Creates the presenter lazily and seeds it with the top and sub channel ids that ChannelApi
     * is currently joining. onDestroy sets mPresenter to null, so a later call builds a fresh
     * presenter. onJoinChannelSuccess3 overwrites these ids once the join completes.
     */
    public ChannelCompatPresenter ensurePresenter() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"createPresenter"});
        if (mPresenter == null) {
            ChannelCompatPresenter presenter = new ChannelCompatPresenter(this);
            mPresenter = presenter;
            presenter.setJoiningTopSid(ChannelApi.Factory.get().getJoiningTopSid());
            ((ChannelCompatPresenter) mPresenter).setJoiningSubSid(ChannelApi.Factory.get().getJoiningSubSid());
        }
        return (ChannelCompatPresenter) mPresenter;
    }

    /**
     * With realFinishing set it finishes the activity if it is still valid. Otherwise it calls
     * checkFloatingPermission, which calls realFinish, which sets the flag and re-enters here. So
     * the recursion is at most two calls deep and ends in a finish.
     */
    public void tryFinish() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"finish"});
        if (realFinishing) {
            if (checkActivityValid()) {
                getActivity().finish();
            }
        } else {
            checkFloatingPermission();
        }
    }

    @Nullable
    public DialogManager getDialogManager2() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"getDialogManager"});
        // Null when GalraTraHost is not registered, so every caller must check before showing a
        // dialog.
        return ServiceLocator.get(GalraTraHost.class) != null
                ? ((GalraTraHost) ServiceLocator.get(GalraTraHost.class)).getDialogManager(getActivity()) : null;
    }

    /**
     * In the YY mask type, logout leaves this screen alone. In any other mask type it leaves the
     * channel through ChannelInfoProvider, if registered, and then really finishes.
     */
    @BusEvent(scheduler = 2)
    public void onLogout(LogoutEvent logoutEvent) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onLogout", logoutEvent});
        Logger.i(LOG_TAG, "onLogout");
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            return;
        }

        if (ServiceLocator.get(ChannelInfoProvider.class) != null) {
            ((ChannelInfoProvider) ServiceLocator.get(ChannelInfoProvider.class)).leaveChannel();
        }
        realFinish();
    }

    /**
     * Shows the multi-kick message in an OK dialog. The activity is finished only when the user
     * confirms, going through tryFinish. If no dialog manager exists the event is ignored and the
     * room stays open.
     */
    @BusEvent(scheduler = 2)
    public void onMultiKickNotify(RoomClientOnMultiKickNotifyArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onMultiKickNotify", args});
        Logger.i(LOG_TAG, "onMultiKickNotify reason=" + args.getReason());
        DialogManager dialogManager = getDialogManager2();
        if (dialogManager == null) {
            return;
        }
        dialogManager.showOkDialog(getString(R.string.channel_str_multi_kicked), false,
                false, new DialogCallbacks.OkCallback() {
                    @Override
                    public void onOk() {
                        LogInjectManager.info("Inject_ChannelCompatComponent$8", new Object[]{"onOk"});
                        if (checkActivityValid()) {
                            tryFinish();
                        }
                    }
                });
    }

    /**
     * Applies the URL from the event directly as the room background; there is no activity check,
     * since only RoomBackgroundHelper is involved.
     */
    @BusEvent(scheduler = 2)
    public void onRoomBackgroundChangeEvent(RoomBackgroundChangeEventArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onRoomBackgroundChangeEvent", args});
        Logger.i(LOG_TAG, "onRoomBackgroundChangeEvent");
        RoomBackgroundHelper.getInstance().setRoomBackground(args.getUrl());
    }

    /**
     * Forwards the change to the dynamic background only while the activity is valid.
     */
    @BusEvent(scheduler = 2)
    public void onRoomBackgroundInfoChangeEvent(RoomBackgroundInfoChangeEventArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent",
                new Object[]{"onRoomBackgroundInfoChangeEventArgs", args});
        Logger.i(LOG_TAG, "[背景更新]onRoomBackgroundInfoChangeEventArgs");
        if (!checkActivityValid()) {
            return;
        }
        DynamicBackgroundController.INSTANCE.onRoomBackgroundInfoChangeEventArgs();
    }

    /**
     * Hides the dynamic background while the preview is showing and shows it again when the
     * preview closes, by passing the negated flag.
     */
    @BusEvent(scheduler = 2)
    public void onRoomBackgroundPerViewEvent(RoomBackgroundPerViewEventArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onRoomBackgroundPerViewEventArgs", args});
        Logger.i(LOG_TAG, "[背景更换]是否在预览=" + args.getPerviewShow());
        if (!checkActivityValid()) {
            return;
        }
        DynamicBackgroundController.INSTANCE.showOrHide(!args.getPerviewShow());
    }

    /**
     * The template background and BGM business type are refreshed before the activity check, so
     * they update even while the activity is finishing. Only the dynamic background is gated on a
     * valid activity.
     */
    @BusEvent(scheduler = 2)
    public void onRoomDetailInfoBroadcastEvent(RoomDetailInfoBroadcastEventArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onRoomDetailInfoBroadCastEvent", args});
        Logger.i(LOG_TAG, "onRoomDetailInfoBroadCastEvent");
        RoomBackgroundHelper.getInstance().setTemplateBackground();
        updateBgmRoomBizType();
        if (!checkActivityValid()) {
            return;
        }
        DynamicBackgroundController.INSTANCE.onRoomDetailInfoChangeEventArgs();
    }

    /**
     * 房间信息改变事件
     */
    @BusEvent(scheduler = 2)
    public void onRoomDetailInfoEvent(RoomDetailInfoEventArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onRoomDetailInfoEvent", args});
        Logger.i(LOG_TAG, "onRoomDetailInfoEvent");
        if (args.getDetailInfo() == null) {
            return;
        }
        RoomBackgroundHelper.getInstance().setTemplateBackground();
        updateBgmRoomBizType();
        if (!checkActivityValid()) {
            return;
        }
        DynamicBackgroundController.INSTANCE.onRoomDetailInfoChangeEventArgs();
    }

    /**
     * A game type change can change the template, so the background and business type are
     * refreshed before the dynamic background is told that the layout changed.
     */
    @BusEvent(scheduler = 2)
    public void onRoomGameTypeChangeEvent(GameTypeChange args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onRoomGameTypeChangeEventArgs", args});
        Logger.i(LOG_TAG, "onRoomGameTypeChangeEventArgs oldType=" + args.getOldGameType() + ", newType=" + args.getNewGameType());
        RoomBackgroundHelper.getInstance().setTemplateBackground();
        updateBgmRoomBizType();
        if (!checkActivityValid()) {
            return;
        }
        DynamicBackgroundController.INSTANCE.onRoomLayoutChanged();
    }

    /**
     * Handled the same way as a game type change: refresh the background and business type, then
     * notify the dynamic background of the layout change when the activity is valid.
     */
    @BusEvent(scheduler = 2)
    public void onRoomLayoutConfigChangeEvent(LayoutConfigChange args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onRoomLayoutConfigChangeEvent", args});
        Logger.i(LOG_TAG, "onRoomLayoutConfigChangeEvent");
        RoomBackgroundHelper.getInstance().setTemplateBackground();
        updateBgmRoomBizType();
        if (!checkActivityValid()) {
            return;
        }
        DynamicBackgroundController.INSTANCE.onRoomLayoutChanged();
    }


    /**
     * Calls hideStatus only when the event carries current channel info and the provider reports
     * In_Channel. If ChannelInfoProvider is not registered the state stays null and nothing is
     * hidden.
     */
    @BusEvent(scheduler = 2)
    public void onChannelChanged(RoomClientOnChannelChangedArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onChannelChanged", args});
        ChannelState currentChannelState = null;
        if (ServiceLocator.get(ChannelInfoProvider.class) != null) {
            currentChannelState =
                    ((ChannelInfoProvider)ServiceLocator.get(ChannelInfoProvider.class)).getCurrentChannelState();
        }

        if (args.getMCurChannelInfo() != null && currentChannelState == ChannelState.In_Channel) {
            hideStatus();
        }
    }



    /**
     * A permission quit passes through the same interceptor dialog as a back press. On
     * confirmation, or when no interceptor exists, it goes on to tryFinish.
     */
    @BusEvent(scheduler = 2)
    public void onChannelCheckPermissionQuit(
            ChannelCheckPermissionQuitEventArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onChannelCheckPermissionQuitEvent", args});
        Logger.i(LOG_TAG, "onChannelCheckPermissionQuitEvent");

        BackPressedInterceptorMsg msg = getHighestPriorityBackPressedInterceptor();
        if (msg != null) {
            showBackPressedInterceptorDialog(msg, this::onPermissionQuitConfirmed);
        } else {
            tryFinish();
        }
    }

    /**
     * 房间切换事件，恢复模板背景
     */
    @BusEvent(scheduler = 2)
    public void onChannelGameRoomTypeChange(final ChannelGameRoomTypeChangeEventArgs event) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onChannelGameRoomTypeChangeEvent", event});
        Logger.i(LOG_TAG, "onChannelGameRoomTypeChangeEvent");
        RoomBackgroundHelper.getInstance().setTemplateBackground();
    }

    /**
     * Dismisses any dialog already showing, then shows the kick dialog. Its reason line falls back
     * to a fixed placeholder when the reason is empty, and it has a re-entry time line only when
     * the kick carries a positive number of seconds. Confirming really finishes the activity. A
     * missing kick source or dialog manager leaves the room open.
     */
    @BusEvent(scheduler = 2)
    public void onChannelKickoff(RoomClientOnChannelKickoffArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onChannelKickoff", args});
        ChannelKickoffSourceEx et = args.getEt();
        Logger.i(LOG_TAG, "onChannelKickoff et = " + (et == null ? "null" : et.toString()));
        if (et == null) {
            return;
        }
        if (getDialogManager2() == null) {
            return;
        }
        getDialogManager2().dismissDialog();
        final String title = "您已被管理员踢出房间";
        final String reason = "理由: " + (StringUtils2.isEmpty(et.getReason()) ? "无" : et.getReason());
        final String reenter = et.getSecs() > 0 ? formatReenterTime(et.getSecs()) : null;
        final String ok = "我知道了";
        getDialogManager2().showKickDialog(title, reason, reenter, ok, false, new DialogCallbacks.OkCallback() {
            @Override
            public void onOk() {
                LogInjectManager.info("Inject_ChannelCompatComponent$6", new Object[]{"onOk"});
                realFinish();
            }
        });


    }

    /**
     * Adds the ban length to the current time using long arithmetic, so a large second count
     * cannot overflow int. For example, 3,600 seconds adds 3,600,000 ms. The result is formatted
     * in the device's default time zone.
     */
    private String formatReenterTime(int reenterSeconds) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"getExpress", reenterSeconds});
        Long reenterTime = System.currentTimeMillis() + reenterSeconds * 1000L;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "可在" + simpleDateFormat.format(new Date(reenterTime)) + "后再次进入";
    }

    /**
     * Skipped when the activity is already gone or finishing; otherwise it marks a real finish and
     * closes the activity.
     */
    @BusEvent(scheduler = 2)
    public void onCloseChannelActivity(RoomClientOnCloseChannelActivityArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onCloseChannelActivity", args});
        Logger.d(LOG_TAG, "onCloseChannelActivity");
        if (!checkActivityValid()) {
            return;
        }
        realFinish();
    }

    /**
     * 频道模式切换事件
     */
    @BusEvent(scheduler = 2)
    public void onCurrentChannelTypeChange(ChannelTypeChangeArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onCurrentChannelTypeChange", args});
        Logger.d(LOG_TAG, "onCurrentChannelTypeChange");
        updateTemplateName();
    }

    /**
     * Shows the punishment title with a body made of the content followed by the offending top
     * channel id. Dismissing the dialog has no further effect, so the user stays in the room. A
     * null event or null info is ignored.
     */
    @BusEvent(scheduler = 2)
    public void onGameRoomPunish(GalraTraPunishEventArgs args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onGameRoomPunishEvent", args});
        Logger.i(LOG_TAG, "onGameRoomPunishEvent " + args);
        if (args == null || args.getInfo() == null) {
            return;
        }
        String msg = "\n" + args.getInfo().getContent() + "\n";
        msg += "违规频道：" + args.getInfo().getTopSid();
        DialogManager dialogManager = getDialogManager2();
        if (dialogManager == null) {
            return;
        }
        dialogManager.showOkDialog(args.getInfo().getTitle(), msg,
                getResources().getString(R.string.str_dialog_know), new DialogCallbacks.OkCallback() {
                    @Override
                    public void onOk() {
                        LogInjectManager.info("Inject_ChannelCompatComponent$7", new Object[]{"onOk"});
                    }
                });
    }

    /**
     * Updates the presenter with the joined top and sub ids and tells the dynamic background about
     * the join. It also reposts the hide-mode task 2000 ms out, removing any pending copy first.
     * In debuggable builds it adds or refreshes a small overlay listing both ids, added to the
     * window content 60 dp from the left.
     */
    @SuppressLint("ColorHardCodeCheck")
    @BusEvent(scheduler = 2)
    public void onJoinChannelSuccess3(JoinChannelEvent args) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onJoinChannelSuccess", args});
        Logger.i(LOG_TAG, "onJoinChannelSuccess() called with: channelInfo = [" + args.getChannelInfo() + "]");

        if (mPresenter != null) {
            ((ChannelCompatPresenter) mPresenter).setJoiningTopSid(args.getChannelInfo().topSid);
            ((ChannelCompatPresenter) mPresenter).setJoiningSubSid(args.getChannelInfo().subSid);
        }

        if (checkActivityValid()) {
            DynamicBackgroundController.INSTANCE.onJoinChannelSuccess();
        }

        getHandler().removeCallbacks(miuiHideModeTask);
        getHandler().postDelayed(miuiHideModeTask, 2000);

        if (YYAppContextHolder.getInstance().isDebuggable()) {
            Window window = getActivityWindow();
            if (debugTextView == null) {
                debugTextView = new TextView(getActivity());
                debugTextView.setTextColor(ColorUtil.parseColor("#90ff0033"));
                debugTextView.setTextSize(10);
                if (window != null) {
                    ViewGroup.MarginLayoutParams params =
                            new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    params.leftMargin = ScreenUtil.dpToPx(60);
                    window.addContentView(debugTextView, params);
                }
            }
            debugTextView.setText("");
            debugTextView.append(args.getChannelInfo().topSid + "\n");
            debugTextView.append(args.getChannelInfo().subSid + "");
        }
    }

    /**
     * A token of -1 comes from careBackPressed with a null listener and is ignored. Only the top
     * entry can be cancelled, and only if its listener's hash code equals the token; a token for
     * any deeper entry leaves the stack unchanged.
     */
    @Override
    public void cancel(int token) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"cancel", token});
        Logger.i(LOG_TAG, "cancelBackPressed:" + token);

        if (token == -1) {
            return;
        }
        if (backPressedListeners.isEmpty()) {
            return;
        }
        BackPressedListener cancelTarget = backPressedListeners.peek().get();
        if (cancelTarget != null && cancelTarget.hashCode() == token) {
            backPressedListeners.pop();
        }
    }

    /**
     * Pushes the listener onto the top of the stack and returns its hash code as the token for
     * cancel, or -1 for null.
     */
    @Override
    public int careBackPressed(BackPressedListener listener) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"careBackPressed", listener});
        if (listener == null) {
            return -1;
        }
        Logger.i(LOG_TAG, "careBackPressed:" + listener);

        backPressedListeners.push(new WeakReference<>(listener));
        return listener.hashCode();
    }

    /**
     * Returns false when the fragment has no activity or the activity is finishing, logging the
     * reason. Otherwise it returns the base class result.
     */
    @Override
    public boolean checkActivityValid() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"checkActivityValid"});
        Logger.d(LOG_TAG, "checkActivityValid->result=" + super.checkActivityValid());
        String failReason;
        if (getActivity() == null) {
            failReason = "checkActivityValid -> Fragment " + this + " not attached to Activity";
        } else {
            if (!getActivity().isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getActivity().isDestroyed();
                }
                Logger.d(LOG_TAG, "checkActivityValid ->  Fragment " + this + " not attached to Activity");
                return super.checkActivityValid();
            }
            failReason = "checkActivityValid -> activity is finishing";
        }
        Logger.d(LOG_TAG, failReason);
        return false;
    }

    /**
     * Delegates to ensurePresenter so both entry points share one lazily created presenter.
     */
    @Override
    public ChannelCompatPresenter createPresenter() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"createPresenter"});
        return ensurePresenter();
    }

    /**
     * Created on the first onEventBind and reused across later bind and unbind cycles.
     */
    private EventBinder eventBinder;

    @Override
    public Handler getHandler() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"getHandler"});
        return super.getHandler();
    }

    @Override
    public String getType() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"getType"});
        return LOG_TAG;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onActivityCreated", savedInstanceState});
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            if (getActivity().getActionBar() != null) {
                Logger.d(LOG_TAG, "onActivityCreated set ActionBar hide !");
                getActivity().getActionBar().hide();
            }
        }
    }

    /**
     * Every result is rebroadcast as an ActivityResultArgs event. For request code 666, the
     * activity is also finished when there is no channel and the user is not logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogInjectManager.info("Inject_ChannelCompatComponent",
                new Object[]{"onActivityResult", requestCode, resultCode, data});
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new ActivityResultArgs(requestCode, resultCode, data));
        if (requestCode == 666) {
            com.garvato.core.channel.ChannelState currentChannelState = ChannelApi.Factory.get().getChannelState();
            boolean isLogin = LoginHelper.isLogin();
            Logger.f(LOG_TAG, "onActivityResult requestCode = 666, currentChannelState = %s, isLogin = %s"
                    , currentChannelState, isLogin);
            if (currentChannelState == com.garvato.core.channel.ChannelState.No_Channel && !isLogin) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * In a KTV room where the user is in a seat and a song is queued, back press opens a
     * confirmation dialog instead of leaving. The message depends on whether the user is the
     * anchor. Confirming goes through tryFinish and cancelling only logs. Returning true consumes
     * the press; any other case falls to the base class.
     */
    @Override
    public boolean onBackPressed() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onBackPressed"});
        if (((ITemplateManager) ServiceLocator.get(ITemplateManager.class)).isKtvRoom()
              && ((RoomSeatManager) DartsApi.getDartsNullable(RoomSeatManager.class)).meInSeat()
              && ((EventRegistry) ServiceLocator.get(EventRegistry.class)).isHasKtvSingSong()) {
            final String msg;
            if (((EventRegistry) ServiceLocator.get(EventRegistry.class)).isMeAnchor()) {
                msg = "离开房间将中断演唱，确认离开吗";
            } else {
                msg = "离开房间将清空已点歌曲，确认离开吗";
            }
            new DialogManager(getContext()).showDialog(msg, "确定", "取消", false, true,
                    new DialogCallbacks.OkCancelListener() {
                        public void onCancel() {
                            LogInjectManager.info("Inject_ChannelCompatComponent$13", new Object[]{"onCancel"});
                            Logger.i(LOG_TAG, "toChannelProcessor cancel join channel");
                        }

                        public void onOk() {
                            LogInjectManager.info("Inject_ChannelCompatComponent$13", new Object[]{"onOk"});
                            tryFinish();
                        }
                    }, null);
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * Sets up window flags, the navigation listener and registry registration first, then restores
     * the password and first-init flag. Saved instance state takes precedence over the fragment
     * arguments. After that it runs the network toast, template set-up, IM source report and the
     * delayed role and hide-mode tasks. Finally it notifies the presenter, applies the background
     * and starts TaskManager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onCreate", savedInstanceState});
        super.onCreate(savedInstanceState);
        getActivityWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        fixedAndroidQNavigationBar();

        RoomComponentManager.getRegistry().register(this);

        if (savedInstanceState != null) {
            channelPassword = savedInstanceState.getString("channel_password", "");
            firstInit = savedInstanceState.getBoolean("firstInit", false);
            Logger.i(LOG_TAG, "onCreate savedInstanceState mPassWord=" + (StringUtils2.isEmpty(channelPassword) ? "" : "***")
                    + ",mFirstInit=" + firstInit);
        } else if (getArguments() != null) {
            handleIntentData(getArguments());
            Logger.i(LOG_TAG, "onCreate getIntent mPassWord=" + (StringUtils2.isEmpty(channelPassword) ? "" : "***")
                    + ",mFirstInit=" + firstInit);
        }

        checkNetToast();
        initTemplate();
        reportImFromType();
        onCreateInit();
        Logger.d(LOG_TAG, "ChannelApi.Factory.get().getTemplateId()"
                + ((ChannelJoiner) ServiceLocator.get(ChannelJoiner.class)).getTemplateId());

        if (getActivity() != null) {
            DisplayHelper.getInstance().init(getActivity());
        }

        if (mPresenter != null) {
            ((ChannelCompatPresenter) mPresenter).onComponentCreated();
        }

        // In a slide join, the template background is applied only when RoomController already has
        // cached room detail info. Otherwise the later room detail events apply it.
        if (getArguments() != null && "true".equals(getArguments().getString("CHANNEL_SLIDE_JOIN_CHANNEL", "false"))) {
            Logger.i(LOG_TAG, "slip join channel not set bg in onCreate");
            Object roomDetailInfo = null;
            if (ServiceLocator.get(RoomController.class) != null) {
                roomDetailInfo = ((RoomController)ServiceLocator.get(RoomController.class)).getCachedRoomDetailInfo();
            }
            if (roomDetailInfo != null) {
                RoomBackgroundHelper.getInstance().setTemplateBackground();
            }
        } else {
            RoomBackgroundHelper.getInstance().setTemplateBackground();
        }

        if (getActivity() != null) {
            TaskManager manager = (TaskManager) ServiceLocator.get(TaskManager.class);
            if (manager != null) {
                manager.onCreate(getActivity());
            }
        }
    }

    /**
     * The presenter view must be attached before the floating views and player are set up. The
     * inflated layout is only a placeholder root.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogInjectManager.info("Inject_ChannelCompatComponent",
                new Object[]{"onCreateView", inflater, container, savedInstanceState});
        ((ChannelCompatPresenter) getPresenter()).attachView(this, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_placeholder, container, false);
        addToStage();
        initMvpPlayer();
        return root;
    }

    /**
     * Undoes onCreate's set-up: it stops TaskManager, removes the navigation listener, clears
     * back-press listeners and unregisters from the room registry. It also dismisses the role
     * dialog and all bottom sheets, drops the presenter, disposes the debug subscription and stops
     * location without reporting.
     */
    @Override
    public void onDestroy() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onDestroy"});
        super.onDestroy();
        TaskManager manager = (TaskManager) ServiceLocator.get(TaskManager.class);
        if (manager != null) {
            manager.onDestroy();
        }
        getActivityWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(null);
        systemUiVisibilityListener = null;
        clearBackPressListener();
        RoomComponentManager.getRegistry().unregister(this);
        if (roleChangeDialog != null) {
            roleChangeDialog.dismiss();
        }
        dismissBottomSheetDialogs();
        backPressedListeners.clear();
        systemUiVisibilityListener = null;

        mPresenter = null;

        Logger.i(LOG_TAG, "->onDestroy ");
        if( disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        if (ServiceLocator.get(LocationManagerKey.class) != null) {
            ((LocationManagerKey)ServiceLocator.get(LocationManagerKey.class)).stopLocationNoReport();
        }
    }

    /**
     * Tear-down mirrors onCreateView: the dynamic background is destroyed and the presenter
     * detached before the floating views are removed and the base view is torn down.
     */
    @Override
    public void onDestroyView() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onDestroyView"});
        DynamicBackgroundController.INSTANCE.onDestroy();
        ((ChannelCompatPresenter) getPresenter()).detachView();
        removeFromStage();
        super.onDestroyView();
    }

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onEventBind"});
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new ChannelCompatComponentEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onEventUnBind"});
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }


    /**
     * The top listener gets the press first. A cleared reference is popped and the method retries
     * with the next entry. A listener that handles the press is popped unless persist returns
     * true. With any listeners registered the press counts as consumed, even if the top one
     * declined it. Otherwise a real finish defers to the base class, and anything else goes
     * through the interceptor dialog or checkFloatingPermission.
     */
    @Override
    protected boolean onHandleBackPressed() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onHandleBackPressed"});
        if (backPressedListeners != null && !backPressedListeners.isEmpty()) {
            BackPressedListener backTarget = backPressedListeners.peek().get();
            if (backTarget == null) {
                backPressedListeners.pop();
                onHandleBackPressed();
            } else {
                if (backTarget.onBackPressed()) {
                    if (!backTarget.persist()) {
                        backPressedListeners.pop();
                    }
                }
            }
            return true;
        }
        if (realFinishing) {
            return super.onHandleBackPressed();
        }
        BackPressedInterceptorMsg msg = getHighestPriorityBackPressedInterceptor();
        if (msg != null) {
            showBackPressedInterceptorDialog(msg, this::onBackPressedConfirmed);
        } else {
            checkFloatingPermission();
        }
        return true;
    }

    /**
     * Starts the GalraTraHost for this activity, marks the float button manager as resumed and
     * hands the enclosing container, possibly null, to IGalraTraApi; onRelease reverses all three.
     */
    @Override
    public void onInit() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onInit"});
        Logger.i(LOG_TAG, "->onInit");

        if (ServiceLocator.get(GalraTraHost.class) != null) {
            ((GalraTraHost)ServiceLocator.get(GalraTraHost.class)).onCreate(getActivity(),
                    getContext());
        }
        GalraTraApi roomApi = (GalraTraApi) DartsApi.getDartsNullable(GalraTraApi.class);
        if (roomApi != null) {
            roomApi.setFloatButtonManagerResume(true);
        }

        ((IGalraTraApi) CoreApiManager.getInstance().getApi(IGalraTraApi.class)).initContainer(findContainerFragment());
    }

    /**
     * Pairs with onResume and onInit: the float button manager is marked resumed only while this
     * component is in the foreground.
     */
    @Override
    public void onPause() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onPause"});
        super.onPause();
        GalraTraApi roomApi = (GalraTraApi) DartsApi.getDartsNullable(GalraTraApi.class);
        if (roomApi != null) {
            roomApi.setFloatButtonManagerResume(false);
        }
    }

    /**
     * Mirrors onInit: it destroys the host, pauses the float button manager and releases the
     * container passed to initContainer.
     */
    @Override
    public void onRelease() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onRelease"});
        Logger.i(LOG_TAG, "->onRelease");
        if (ServiceLocator.get(GalraTraHost.class) != null) {
            ((GalraTraHost)ServiceLocator.get(GalraTraHost.class)).onDestroy();
        }
        GalraTraApi roomApi = (GalraTraApi) DartsApi.getDartsNullable(GalraTraApi.class);
        if (roomApi != null) {
            roomApi.setFloatButtonManagerResume(false);
        }

        ((IGalraTraApi) CoreApiManager.getInstance().getApi(IGalraTraApi.class)).releaseContainer();
    }

    /**
     * In debuggable builds with WellatoStatus enabled, it disposes any earlier subscription before
     * subscribing again, so repeated resumes do not stack debug dialogs. Each room detail event
     * then shows the debug dialog 500 ms later on the main thread, and the dialog is also shown
     * once straight away.
     */
    @Override
    public void onResume() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onResume"});
        super.onResume();

        GalraTraApi roomApi = (GalraTraApi) DartsApi.getDartsNullable(GalraTraApi.class);
        if (roomApi != null) {
            roomApi.setFloatButtonManagerResume(true);
        }

        if (YYAppContextHolder.getInstance().isDebuggable() && WellatoStatus.INSTANCE.isEnabled()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = EventBus.getDefault().observe(RoomDetailInfoEventArgs.class).delay(500, TimeUnit.MILLISECONDS).onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RoomDetailInfoEventArgs>() {
                        @Override
                        public void accept(RoomDetailInfoEventArgs o) {
                            LogInjectManager.info("Inject_ChannelCompatComponent$11", new Object[]{"accept", o});
                            showDebugInfo();
                        }
                    });
            showDebugInfo();
        }

        SmartCallback.setEnabled(true);
    }

    /**
     * Enables ForegroundSwitch each time the component becomes visible.
     */
    @Override
    public void onStart() {
        LogInjectManager.info("Inject_ChannelCompatComponent", new Object[]{"onStart"});
        super.onStart();
        ForegroundSwitch.getInstance().setEnabled(true);
    }
}
