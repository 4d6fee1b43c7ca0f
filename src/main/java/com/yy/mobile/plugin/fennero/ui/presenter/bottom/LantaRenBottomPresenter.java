/*
 * Drives two bottom controls of a room screen: a mic toggle drawn into rootView and imageView, and
 * a seat/wait-list button drawn into bottomContainer and titleView, or handed to upDownRenderer
 * when one is set. micLogic rebuilds both from the login state, the cached seat and wait-list data
 * in LantaRenService, the ChannelCore power info and VirtualMicApi, and almost every bus handler
 * below ends by calling it. Clicks go through LoginChecker.checkLogin and then act on the last
 * stored upDownState or micVoiceState, sending join, leave or down-seat requests or changing the
 * virtual mic volume. Each state change also posts a MicState event. bindViews supplies the views
 * and triggers the first render, and onEventBind and onEventUnBind attach and detach the bus
 * handlers.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

import channelevent.ChannelDisableVoiceEvent;

import app.room.event2.RoomHideFlag;
import roomevent.RoomJoinWaitListEvent;
import roomevent.RoomLeaveWaitListEvent;
import roomevent.RoomOpenMicEventArgs;
import app.room.event2.MicState;
import app.room.event2.RoomSeatListUpdateEventArgs;
import app.room.event2.RoomWaitListUpdateEventArgs;
import app.room.event2.TargetUidEventArgs;
import roomevent.RoomDownSeatEvent;
import app.room.event2.RoomUidHolder;
import app.room.event2.TargetToastInfo;

import waitlist.ShowWaitListEvent;

import app.channel.event3.EmptyPelviNia;

import alvorio.MicStateInfoEvent;

import bgm.BgmStateEvent;

import audio.VirtualMicApi;

import user.ChannelCore;

import ServiceLocator2.CoreServiceLocator;

import app.room.event.RoomDetailInfoBroadcastEventArgs;

import app.room.api.LantaRenService;

import app.room.core.IBaseRoomCore;

import statistic.StatisticReporter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.core.auth.LoginChecker;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter;
import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomSeatInfo;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 麦位/发言 按钮
 */
@Deprecated
public class LantaRenBottomPresenter extends BaseRoomBottomPresenter {
    private static final String TAG = "LantaRenBottomPresent";
    /**
     * Created on the first onEventBind and reused on later binds, so one proxy instance serves
     * this presenter for its whole life.
     */
    private EventBinder eventBinder;
    /**
     * Read by realUpDownBtnClick, so a click arriving before any render is handled as
     * joinWaitList.
     */
    private UpDownUIState             upDownState    = UpDownUIState.joinWaitList;
    /**
     * Read by realMicBtnClick and convertMiniGameState. It is stored even when the mic views are
     * not bound yet, because setMicVoiceUIState saves it before checking the views.
     */
    private MicVoiceUIState           micVoiceState  = MicVoiceUIState.voiceNoInSeat;
    /**
     * When non-null, setUpDownUIState passes the state and onUpDownClickListener here and skips
     * the built-in rendering. As a public field it can be swapped at any time and takes effect on
     * the next micLogic.
     */
    public  UpDownRenderer            upDownRenderer = null;

    /**
     * Receives the new up/down state and the listener to attach; the one caller here passes
     * onUpDownClickListener, so a click on the rendered view still runs the login check and
     * realUpDownBtnClick.
     */
    public interface UpDownRenderer {
        void renderUI(UpDownUIState upDownUIState, @Nullable View.OnClickListener clickListener);
    }

    /**
     * A new RoomOpenMicHelper is built on every call, so no helper state carries over between
     * opens.
     */
    private void openMic() {
        Logger.info(TAG, "openMic");
        RoomOpenMicHelper openMicHelper = new RoomOpenMicHelper();
        openMicHelper.openMic(null);
    }

    /**
     * Mic clicks must pass both the login check and the Thunder init check; if Thunder is not
     * ready only a toast is shown and micVoiceState is left as it was.
     */
    private View.OnClickListener onMicClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginChecker.checkLogin(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (!ThunderInitStatusManager.Companion.getInstance().isInited()) {
                                Logger.info(TAG, "micButtonclick thunderNotInited");
                                ToastUtil.show("音视频业务启动中，请稍后再试");
                                return null;
                            }
                            realMicBtnClick();
                            return null;
                        }
                    });
                }
            };

    /**
     * Acts on micVoiceState as recorded by the last setMicVoiceUIState, not on a fresh query of
     * the services.
     */
    private void realMicBtnClick() {
        Logger.info(TAG, "mMicBtnClickListener---" + micVoiceState);
        switch (micVoiceState) {
            // closeMic(false) sets the virtual mic volume to 0 and reruns micLogic; since speaking
            // needs a volume above 0, the button then falls back to voiceInSeat unless a forbid or
            // punish state applies.
            case speaking:
                //关闭自己的音频，但是并不是停主播
                closeMic(false);
                ToastUtil.show(activity.getResources().getString(R.string.channel_voice_close_mic_tips));
                break;
            // The mic is opened and the toast shown only inside the callback, so both happen only
            // when checkOpenMicNeedRealName runs it.
            case voiceInSeat:
                //此处打开麦克风权限
                checkOpenMicNeedRealName(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        openMic();
                        ToastUtil.show(activity.getResources().getString(R.string.channel_voice_open_mic_tips));
                        return Unit.INSTANCE;
                    }
                });

                break;
            // The three cases below only show a reason toast; the button is drawn dimmed but stays
            // clickable for them in setMicVoiceUIState.
            case voiceNoLogin:
                ToastUtil.show(activity.getResources().getString(R.string.channel_str_net_error_common));
                break;
            case forbidSpeaking:
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_admin_forbid_speaking));
                break;
            case punishDisableVoice:
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_punish_cannot_speaking));
                break;
            // The mic button is hidden in this state, so a click should not reach here.
            case voiceNoInSeat:
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the mic click, this path has no Thunder init check; only the login check gates it.
     */
    private View.OnClickListener onUpDownClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginChecker.checkLogin(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            realUpDownBtnClick();
                            return null;
                        }
                    });
                }
            };

    /**
     * 根据状态处理相应点击事件
     */
    private void realUpDownBtnClick() {
        // Acts on upDownState as recorded by the last setUpDownUIState.
        Logger.info(TAG, "mUpDownBtnClickListener---" + upDownState);
        switch (upDownState) {
            // The cached wait map is keyed by uid, so a user who is queued but not seated leaves
            // the queue; anyone else is taken down from the seat. closeMic(true) runs before
            // reqDownSeat, so closeSyriRel is called even when LantaRenService is missing and no
            // request is sent.
            case leaveWaitListOrdownSeat:
                //如果在排队列表里，退出排队，否则下麦
                if (((LantaRenService) CoreServiceLocator.getService(LantaRenService.class)).getCacheRoomWaitMap().containsKey(LoginHelper.getUid())) {
                    reqLeaveWaitList();
                } else {
                    closeMic(true);
                    reqDownSeat();
                }

                break;
            // Both states only open the wait-list UI through ShowWaitListEvent; in MiniRoom style
            // they show a not-supported toast and return without posting.
            case inWaitList:
            case joinWaitList:
                if (uiStyle == UIStyle.MiniRoom) {
                    ToastUtil.show(activity.getResources().getString(R.string.str_channel_not_support_operate_in_gaming));
                    return;
                }
                EventBus.getDefault().post(new ShowWaitListEvent());
                break;
            // The report is sent before the join request, so it goes out even if LantaRenService
            // is missing and nothing is joined.
            case upSeat:
                upMicWellatoReport();
                reqJoinWaitList();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when LantaRenService is missing; the uid sent is the logged-in user's.
     */
    private void reqDownSeat() {
        IBaseRoomCore service = CoreServiceLocator.getService(IBaseRoomCore.class);
        // If IBaseRoomCore is missing, the request goes out with topSid 0.
        long topSid = 0;
        if (service != null) {
            topSid = service.getRoomTopSid();
        }

        LantaRenService ss = CoreServiceLocator.getService(LantaRenService.class);
        if (ss != null) {
            ss.reqDownSeat(LoginHelper.getUid(), topSid);
        }
    }


    /**
     * Sends no uid or topSid; the service call takes no arguments.
     */
    private void reqJoinWaitList() {
        LantaRenService ss = CoreServiceLocator.getService(LantaRenService.class);
        if (ss != null) {
            ss.reqJoinWaitList();
        }
    }

    /**
     * Uses the same topSid lookup as reqDownSeat, falling back to 0 when IBaseRoomCore is missing.
     */
    private void reqLeaveWaitList() {
        IBaseRoomCore service = CoreServiceLocator.getService(IBaseRoomCore.class);
        long topSid = 0;
        if (service != null) {
            topSid = service.getRoomTopSid();
        }

        LantaRenService ss = CoreServiceLocator.getService(LantaRenService.class);
        if (ss != null) {
            ss.reqLeaveWaitList(topSid);
        }
    }

    /**
     * 设置麦霸的ui
     */
    private void setMicVoiceUIState(MicVoiceUIState state) {
        // The activity check comes before the state is stored, so with an invalid activity neither
        // micVoiceState nor MicState changes.
        if (!isActivityValid()) {
            return;
        }
        Logger.info(TAG, "setMicVoiceUIState  state : " + state);
        // State and MicState are updated before the view check, so the click handler and MicState
        // listeners stay current even when no views are bound.
        micVoiceState = state;
        int miniGameState = convertMiniGameState(micVoiceState);
        EventBus.getDefault().post(new MicState(miniGameState));

        if (checkMicUIInvalid()) {
            Logger.debug(TAG, "setMicVoiceUIState ui not set");
            return;
        }
        // voiceInSeat draws the closed-mic icon and speaking the open-mic icon; for a style other
        // than MiniRoom, Normal or NormalV2 the image and background are left unchanged and only
        // alpha is reset to 1.
        switch (state) {
            case voiceNoInSeat:
                rootView.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
                break;
            case voiceInSeat:
                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(onMicClickListener);
                if (uiStyle == UIStyle.MiniRoom) {
                    imageView.setImageResource(R.drawable.icon_mic_close_state);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                    imageView.setAlpha(1.0f);
                } else if (uiStyle == UIStyle.Normal) {
                    imageView.setImageResource(R.drawable.ico_mic_close);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                    imageView.setAlpha(1.0f);
                } else if (uiStyle == UIStyle.NormalV2) {
                    imageView.setImageResource(R.drawable.channel_icon_mic_close_new);
                    rootView.setBackground(null);
                    imageView.setAlpha(1.0f);
                } else {
                    imageView.setAlpha(1.0f);
                }
                break;
            case speaking:
                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(onMicClickListener);
                if (uiStyle == UIStyle.MiniRoom) {
                    imageView.setImageResource(R.drawable.icon_mic_open_state);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                    imageView.setAlpha(1.0f);
                } else if (uiStyle == UIStyle.Normal) {
                    imageView.setImageResource(R.drawable.ico_mic_open);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                    imageView.setAlpha(1.0f);
                } else if (uiStyle == UIStyle.NormalV2) {
                    imageView.setImageResource(R.drawable.channel_icon_mic_open_new);
                    rootView.setBackground(null);
                    imageView.setAlpha(1.0f);
                } else {
                    imageView.setAlpha(1.0f);
                }
                break;
            // These states keep the click listener so the user gets a reason toast, and they are
            // dimmed to alpha 0.3; the final else covers NormalV2 and any other style.
            case forbidSpeaking:
            case punishDisableVoice:
            case voiceNoLogin:
                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(onMicClickListener);
                if (uiStyle == UIStyle.MiniRoom) {
                    imageView.setImageResource(R.drawable.icon_mic_close_state);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.bg_mini_room_btn_normal));
                } else if (uiStyle == UIStyle.Normal) {
                    imageView.setImageResource(R.drawable.ico_mic_close);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                } else {
                    imageView.setImageResource(R.drawable.channel_icon_mic_close_new);
                    rootView.setBackground(null);
                }
                imageView.setAlpha(0.3f);
                break;
            default:
                break;
        }
        // Applied after the switch, so a hide flag overrides every state; it is set by
        // RoomHideFlag events and cleared when the room's game id changes.
        if (hideMicBtn) {
            rootView.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
        }
    }

    private boolean checkMicUIInvalid() {
        return rootView == null || imageView == null;
    }

    /**
     * 设置上麦相关的ui
     */
    private void setUpDownUIState(UpDownUIState state) {
        // Missing views only block rendering when no renderer is set. Both early returns happen
        // before upDownState is assigned, so the click handler keeps the previous state.
        if (upDownRenderer == null && checkUpDownInvalid()) {
            return;
        }
        if (!isActivityValid()) {
            return;
        }
        Logger.info(TAG, "setUpDownUIState  state : " + state);
        upDownState = state;
        int miniGameState = convertMiniGameState(micVoiceState);
        EventBus.getDefault().post(new MicState(miniGameState));

        // With a renderer the built-in switch is skipped, so bottomContainer and titleView are not
        // touched.
        if (upDownRenderer != null) {
            upDownRenderer.renderUI(upDownState, onUpDownClickListener);
            EventBus.getDefault().post(new MicState(miniGameState));
            return;
        }

        switch (state) {
            case joinWaitList:
                // The title reflects the cached wait-list size: 0 gives the no-empty-seat text, 1
                // to 99 the number itself (5 shows "5"), and above 99 the cap (150 shows "99+"). A
                // missing service counts as 0.
                LantaRenService vs = CoreServiceLocator.getService(LantaRenService.class);
                int waitCount = 0;
                if (vs != null) {
                    waitCount = vs.getCacheRoomWaitMap().size();
                }
                if (waitCount > 0) {
                    if (waitCount <= 99) {
                        titleView.setText(activity.getResources().getString(R.string.channel_voice_wait_btn, String.valueOf(waitCount)));
                    } else {
                        titleView.setText(activity.getResources().getString(R.string.channel_voice_wait_btn, "99+"));
                    }
                } else {
                    titleView.setText(activity.getResources().getString(R.string.channel_voice_mic_no_empty_seat));
                }

                // joinWaitList, inWaitList, upSeat and leaveWaitListOrdownSeat make the button
                // visible and clickable with the same style rules; only the title text differs
                // between them.
                bottomContainer.setVisibility(View.VISIBLE);
                bottomContainer.setClickable(true);
                bottomContainer.setOnClickListener(onUpDownClickListener);
                //具体样式
                if (uiStyle == UIStyle.MiniRoom) {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_mini_room_text_normal));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                } else {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_text_white));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                }
                titleView.setAlpha(1.0f);
                break;
            case inWaitList:
                titleView.setText(activity.getResources().getString(R.string.channel_voice_wait_up_seat));
                bottomContainer.setVisibility(View.VISIBLE);
                bottomContainer.setClickable(true);
                bottomContainer.setOnClickListener(onUpDownClickListener);
                //具体样式
                if (uiStyle == UIStyle.MiniRoom) {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_mini_room_text_normal));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                } else {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_text_white));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                }
                titleView.setAlpha(1.0f);
                break;
            case upSeat:
                titleView.setText(activity.getResources().getString(R.string.channel_voice_up_mic));
                bottomContainer.setVisibility(View.VISIBLE);
                bottomContainer.setClickable(true);
                bottomContainer.setOnClickListener(onUpDownClickListener);
                //具体样式
                if (uiStyle == UIStyle.MiniRoom) {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_mini_room_text_normal));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                } else {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_text_white));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                }
                titleView.setAlpha(1.0f);
                break;
            case leaveWaitListOrdownSeat:
                titleView.setText(activity.getResources().getString(R.string.channel_pc_down_mic));
                bottomContainer.setVisibility(View.VISIBLE);
                bottomContainer.setClickable(true);
                bottomContainer.setOnClickListener(onUpDownClickListener);
                //具体样式
                if (uiStyle == UIStyle.MiniRoom) {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_mini_room_text_normal));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                } else {
                    titleView.setTextColor(activity.getResources().getColor(R.color.color_text_white));
                    bottomContainer.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                }
                titleView.setAlpha(1.0f);
                break;
            // Hides the button and drops its listener; no style is applied because nothing is
            // shown.
            case micNoLogin:
                bottomContainer.setVisibility(View.GONE);
                bottomContainer.setClickable(false);
                bottomContainer.setOnClickListener(null);
                break;
            default:
                break;
        }

    }

    private boolean checkUpDownInvalid() {
        return bottomContainer == null || titleView == null;
    }

    /**
     * 显示上麦相关按钮
     */
    private void showUpDownBtn() {
        // Checks run in order and the first match wins: member-above users get joinWaitList even
        // when seated or queued, then seated users get leaveWaitListOrdownSeat, queued users
        // inWaitList, a full room joinWaitList, and everyone else upSeat. For example, an ordinary
        // user who is not seated or queued, in a room with a free seat, gets upSeat.
        if (isLogined()) {
            //登录的情况
            if (((ChannelCore) CoreServiceLocator.getService(ChannelCore.class)).loginUserIsMemberAbove()) {
                //子频道管理以上显示排队
                setUpDownUIState(UpDownUIState.joinWaitList);
            } else if (((LantaRenService) CoreServiceLocator.getService(LantaRenService.class)).isInSeat(LoginHelper.getUid())) {
                setUpDownUIState(UpDownUIState.leaveWaitListOrdownSeat);
            } else if (((LantaRenService) CoreServiceLocator.getService(LantaRenService.class)).isInWaitList(LoginHelper.getUid())) {
                setUpDownUIState(UpDownUIState.inWaitList);
            } else if (!((LantaRenService) CoreServiceLocator.getService(LantaRenService.class)).hasEmptySeat()) {
                //没有空位
                setUpDownUIState(UpDownUIState.joinWaitList);
            } else {
                setUpDownUIState(UpDownUIState.upSeat);
            }
        } else {
            //没登录的情况
            setUpDownUIState(UpDownUIState.micNoLogin);
        }
    }

    /**
     * 显示开关麦相关按钮
     */
    private void showMicVoiceBtn() {
        // Seat membership is found by scanning the cached seat map for a seat whose userInfo uid
        // equals the logged-in uid; seats with null userInfo are skipped, and a missing service or
        // map counts as not seated, giving voiceNoInSeat.
        if (isLogined()) {
            boolean inSeat = false;
            LantaRenService ss = CoreServiceLocator.getService(LantaRenService.class);
            ConcurrentHashMap<Integer, RoomSeatInfo> seats = null;
            if (ss != null) {
                seats = ss.getCacheRoomSeatListInfo();
            }
            if (seats != null) {
                Collection<RoomSeatInfo> seatCol = seats.values();
                Iterator<RoomSeatInfo> iter = seatCol.iterator();
                while (iter.hasNext()) {
                    RoomSeatInfo seatInfo = iter.next();
                    if (seatInfo.userInfo != null && seatInfo.userInfo.uid == LoginHelper.getUid()) {
                        inSeat = true;
                        break;
                    }
                }
            }
            // For a seated user the priority is: the channel power disableVoice flag gives
            // forbidSpeaking, then the IBaseRoomCore audio-disable flag gives punishDisableVoice,
            // then speaking only when the mic is open with volume above 0. An open mic with volume
            // 0, as after closeMic(false), gives voiceInSeat.
            if (inSeat) {
                //频道权限禁止说话
                if (((ChannelCore) CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                    setMicVoiceUIState(MicVoiceUIState.forbidSpeaking);
                } else {
                    IBaseRoomCore service = CoreServiceLocator.getService(IBaseRoomCore.class);
                    if (service.loginUserIsAudioDisable()) {
                        setMicVoiceUIState(MicVoiceUIState.punishDisableVoice);
                    } else if ((((VirtualMicApi) CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic()) && ((VirtualMicApi) CoreServiceLocator.getService(VirtualMicApi
                            .class)).getVirtualMicVolume() > 0) {
                        //两个条件都满足才是真正的开麦了
                        setMicVoiceUIState(MicVoiceUIState.speaking);
                    } else {
                        //正常情况
                        setMicVoiceUIState(MicVoiceUIState.voiceInSeat);
                    }
                }
            } else {
                setMicVoiceUIState(MicVoiceUIState.voiceNoInSeat);
            }
        } else {
            setMicVoiceUIState(MicVoiceUIState.voiceNoLogin);
        }
    }

    /**
     * Copies the common params into a fresh map. Normal style sends one event/sub id pair; every
     * other style adds game_id and sends the other pair. With no StatisticReporter nothing is
     * sent.
     */
    private void upMicWellatoReport() {
        Map<String, String> maps = new HashMap<>();
        maps.putAll(WellatoReporter.INSTANCE.buildCommonParams());
        StatisticReporter report;
        String eventId;
        String subId;
        if (uiStyle == UIStyle.Normal) {
            report = CoreServiceLocator.getService(StatisticReporter.class);
            if (report == null) {
                return;
            }
            eventId = "10702";
            subId = "0003";

        } else {
            maps.put("game_id", "" + WellatoReporter.INSTANCE.getCurrentGameId());
            report = CoreServiceLocator.getService(StatisticReporter.class);
            if (report == null) {
                return;
            }
            eventId = "10604";
            subId = "0004";
        }
        report.sendEventStatistic(eventId, subId, maps);
    }

    /**
     * 麦霸ui状态
     */
    private enum MicVoiceUIState {
        /**
         * voiceNoLogin is set when the user is not logged in; it draws the button dimmed and
         * clicks show the network error toast.
         */
        voiceNoLogin,
        /**
         * voiceNoInSeat hides the mic button and removes its listener.
         */
        voiceNoInSeat,
        voiceInSeat,
        speaking,
        forbidSpeaking,
        punishDisableVoice
        ;
    }

    /**
     * 上麦相关ui状态
     */
    public enum UpDownUIState {
        /**
         * micNoLogin hides the up/down button; the other states show it with a state-specific
         * title.
         */
        micNoLogin,
        joinWaitList,
        upSeat,
        inWaitList,
        // 已经上麦的用户显示
        leaveWaitListOrdownSeat,
        ;
    }


    /**
     * @param isDownMic 是否下麦，false的情况有上传音量为0，闭麦
     */
    private void closeMic(boolean isDownMic) {
        // true calls ChannelCore.closeSyriRel and does not refresh the UI, so callers that need a
        // refresh call micLogic themselves; false sets the virtual mic volume to 0 and then calls
        // micLogic.
        Logger.infoFormat(TAG, "closeMic stopPublish = %s", isDownMic);
        if (isDownMic) {
            ChannelCore service = CoreServiceLocator.getService(ChannelCore.class);
            if (service != null) {
                service.closeSyriRel();
            }
        } else {
            VirtualMicApi service = CoreServiceLocator.getService(VirtualMicApi.class);
            if (service != null) {
                service.setVirtualMicVolume(0);
            }
            micLogic();
        }
    }

    /**
     * Starts at 0, so the first detail broadcast with a nonzero game id triggers a refresh and the
     * hide flag reset.
     */
    private int lastGameId = 0;
    /**
     * Set by RoomHideFlag events and cleared on a game id change; read at the end of
     * setMicVoiceUIState.
     */
    private boolean hideMicBtn = false;

    /**
     * 展示mic按钮的逻辑
     * 各种event请通知到这里
     */
    public void micLogic() {
        // The up/down button is rebuilt before the mic button, and each step posts its own
        // MicState.
        showUpDownBtn();
        showMicVoiceBtn();
    }

    /**
     * punishDisableVoice and any other unmatched value reach the final return, so they yield the
     * same value as forbidSpeaking.
     */
    private int convertMiniGameState(MicVoiceUIState state) {
        if (state == MicVoiceUIState.voiceNoLogin) {
            return MicState.Companion.getSTATE_IDLE();
        } else if (state == MicVoiceUIState.voiceNoInSeat) {
            return MicState.Companion.getSTATE_ACTIVE();
        } else if (state == MicVoiceUIState.voiceInSeat) {
            return MicState.Companion.getSTATE_MUTED();
        } else if (state == MicVoiceUIState.speaking) {
            return MicState.Companion.getSTATE_LOCKED();
        } else if (state == MicVoiceUIState.forbidSpeaking) {
            return MicState.Companion.getSTATE_WAITING();
        }
        return MicState.Companion.getSTATE_WAITING();
    }

    //=====================================public method======================================
    @Override
    public void bindViews(UIStyle uiStyle, @NonNull ViewGroup parent, @NonNull ImageView mic, @NonNull ViewGroup bottom, @NonNull TextView title) {
        // uiStyle and the views are stored before micLogic because both render methods read them;
        // the controls are then drawn at once from the cached service data.
        this.uiStyle = uiStyle;
        rootView = parent;
        imageView = mic;
        bottomContainer = bottom;
        titleView = title;
        micLogic();
    }

    //===========================================事件订阅===============================================

    @BusEvent(scheduler = 2)
    public void onChannelDisableVoiceEvent(ChannelDisableVoiceEvent event) {
        // Refreshes for any user's event, but closeSyriRel is called only when the event targets
        // the logged-in user and disableVoice is true; no second refresh follows that close.
        Logger.info(TAG, "onChannelDisableVoiceEvent userId=" + event.getUserId());
        micLogic();
        if (LoginHelper.isLogin() && event.getUserId() == LoginHelper.getUid()) {
            if (event.getDisableVoice()) {
                ChannelCore cc = CoreServiceLocator.getService(ChannelCore.class);
                if (cc != null) {
                    cc.closeSyriRel();
                }
            }
        }
    }

    /**
     * There is no uid check here: any punish event closes the mic with closeMic(true), then
     * refreshes both controls.
     */
    @BusEvent(scheduler = 2)
    public void onGalraTraPunishEvent(GalraTraPunishEventArgs event) {
        Logger.info(TAG, "onGalraTraPunishEvent " + event);
        closeMic(true);
        micLogic();
    }

    @BusEvent(scheduler = 2)
    public void onGalraTraQueryPunishEvent(GalraTraQueryPunishEventArgs event) {
        Logger.info(TAG, "onGalraTraQueryPunishEvent " + event);
        micLogic();
    }

    /**
     * Only refreshes the controls.
     */
    @BusEvent(scheduler = 2)
    public void onInnerMicStateChangedEvent(EmptyPelviNia pelviNia) {
        Logger.info(TAG, "InnerMicStateChangedEvent");
        micLogic();
    }

    @BusEvent(scheduler = 2)
    public void onMicStateInfoEvent(MicStateInfoEvent event) {
        Logger.info(TAG, "onMicStateInfoEvent isOpen=" + (event.openState == 1));
        micLogic();
    }

    /**
     * Acts only when the event targets the logged-in user. isOpenMic is read before closeMic, so
     * the toast depends on the mic being open before the close, and it also requires the event's
     * toast flag.
     */
    @BusEvent(scheduler = 2)
    public void onRoomCloseMicEventArgs(TargetToastInfo event) {
        Logger.info(TAG, "onRoomCloseMicEventArgs targetUid=" + event.getTargetUid());
        if (event.getTargetUid() == LoginHelper.getUid()) {
            if (((VirtualMicApi) CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic() && event.getToast()) {
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_admin_close_mic));
            }
            closeMic(true);
            micLogic();
        }
    }

    /**
     * A refresh happens only when the game id changes, and it clears hideMicBtn so a hide from the
     * previous game does not carry over. Example: lastGameId 0 and a broadcast with id 5 updates
     * it to 5 and refreshes; a second broadcast with id 5 does nothing. Null detail info is
     * ignored.
     */
    @BusEvent(scheduler = 2)
    public void onRoomDetailInfoBroadCastEvent(RoomDetailInfoBroadcastEventArgs info) {
        Logger.info(TAG, "onRoomDetailInfoBroadCastEvent lastGameID:" + lastGameId);
        if (info.getDetailInfo() != null) {
            if (lastGameId != info.getDetailInfo().gameProps.getId()) {
                lastGameId = info.getDetailInfo().gameProps.getId();
                hideMicBtn = false;
                micLogic();
            }
        }
    }

    @BusEvent(scheduler = 2)
    public void onRoomDownSeatEvent(RoomDownSeatEvent seatEvent) {
        Logger.info(TAG, "onRoomDownSeatEvent ");
        micLogic();
    }

    /**
     * The flag stays in effect until another RoomHideFlag arrives or the game id changes.
     */
    @BusEvent(scheduler = 2)
    public void onRoomHideMicBtnEventArgs(RoomHideFlag args) {
        Logger.info(TAG, "onRoomHideMicBtnEventArgs hide:" + args.getHide());
        hideMicBtn = args.getHide();
        micLogic();
    }

    @BusEvent(scheduler = 2)
    public void onRoomJoinWaitListEvent(RoomJoinWaitListEvent args) {
        Logger.info(TAG, "onRoomJoinWaitListEvent ");
        micLogic();
    }

    /**
     * Acts only when the kicked uid is the logged-in user; the mic is closed before the refresh.
     */
    @BusEvent(scheduler = 2)
    public void onRoomKickSeatEvent(RoomUidHolder seatEvent) {
        Logger.info(TAG, "onRoomDownSeatEvent uid=" + seatEvent.getUid());
        if (seatEvent.getUid() == LoginHelper.getUid()) {
            closeMic(true);
            micLogic();
        }
    }

    @BusEvent(scheduler = 2)
    public void onRoomLeaveWaitListEvent(RoomLeaveWaitListEvent args) {
        Logger.info(TAG, "onRoomLeaveWaitListEvent ");
        micLogic();
    }

    /**
     * Opens the mic directly, without the Thunder init check or the real-name callback used by the
     * click path, and does not call micLogic itself.
     */
    @BusEvent(scheduler = 2)
    public void onRoomOpenMicEventArgs(RoomOpenMicEventArgs event) {
        Logger.info(TAG, "RoomOpenMicEventArgs");
        openMic();
    }

    /**
     * The controls are refreshed before the Thunder check, so they update even when Thunder is not
     * initialized. After that, a seated user starts live through IChannelMeltaVoApi and anyone
     * else stops play; if that API is missing, neither happens.
     */
    @BusEvent(scheduler = 2)
    public void onRoomSeatListUpdateEvent(RoomSeatListUpdateEventArgs event) {
        Logger.debug(TAG, "onRoomSeatListUpdateEvent " + event.getMRoomSeatInfoMap());
        micLogic();
        if (!ThunderInitStatusManager.Companion.getInstance().isInited()){
            Logger.info(TAG, "onRoomSeatListUpdateEvent onThunderLoad: " + ThunderInitStatusManager.Companion.getInstance().isInited());
            return;
        }
        if (((LantaRenService) CoreServiceLocator.getService(LantaRenService.class)).isInSeat(LoginHelper.getUid()) && CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class) != null) {
            CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class).startLive();
        } else if (CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class) != null) {
            CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class).stopPlay();
        }

    }

    @BusEvent(scheduler = 2)
    public void onRoomUpSeatEvent(TargetUidEventArgs seatEvent) {
        Logger.info(TAG, "onRoomUpSeatEvent ");
        micLogic();
    }

    @BusEvent(scheduler = 2)
    public void onRoomWaitListUpdateEvent(RoomWaitListUpdateEventArgs info) {
        Logger.debug(TAG, "onRoomWaitListUpdateEvent list=" + info.getRoomWaitUids());
        micLogic();
    }


    /**
     * Makes the same start-live or stop-play choice as the seat-list handler, but only when the
     * event reports Thunder as loaded; it does not refresh the controls.
     */
    @BusEvent(scheduler = 2)
    public void onThunderLoadEvent(BgmStateEvent event) {
        Logger.debug(TAG, "onThunderLoadEvent " + event.isThunderLoaded());
        if (event.isThunderLoaded()) {
            if (((LantaRenService) CoreServiceLocator.getService(LantaRenService.class)).isInSeat(LoginHelper.getUid()) && CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class) != null) {
                CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class).startLive();
            } else if (CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class) != null) {
                CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class).stopPlay();
            }
        }
    }

    /**
     * Binding happens after super.onEventBind; the binder is created once and reused on later
     * binds.
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new LantaRenPelviNiaProxy();
        }
        eventBinder.bindEvent(LantaRenBottomPresenter.this);
    }

    /**
     * The binder is kept after unbinding, so the next onEventBind reuses the same instance.
     */
    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    //===========================================事件订阅===============================================
}
