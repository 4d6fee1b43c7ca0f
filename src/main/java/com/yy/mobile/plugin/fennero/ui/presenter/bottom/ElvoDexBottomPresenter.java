/*
 * Drives two controls on a room's bottom bar: a mic-voice toggle drawn in rootView/imageView, and
 * an up/down mic-queue button drawn in bottomContainer/titleView or handed to an optional
 * renderer. Every refresh goes through updateMicLogic, which rebuilds both states from several
 * inputs: the channel's speak modal, the login user's power info, the mic queue and top mic held
 * by ElvoDexCore, the punishment flag from IBaseRoomCore, and whether VirtualMicApi reports the
 * mic open. bindViews must run first, because both setters return early while their views are
 * null. After that, each bus event handler just triggers the same recomputation. Clicks pass
 * through LoginChecker and then act on the last state stored, so the stored state and what is
 * drawn stay in step.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

import audio.VirtualMicApi;
import user.ChannelCore;
import channelevent.AdminRolesChangeEvent;
import channelevent.ChannelDisableVoiceEvent;
import channelevent.ControlMicEvent;
import channelevent.FirstAddMicEvent;
import channelevent.FirstMicStopUpdateClockEvent;
import channelevent.MicQueueUpdateEvent;
import channelevent.MicStateDisableEvent;
import channelevent.MicStateIsClearEvent;
import channelevent.MicStateIsLeaveEvent;
import channelevent.MicStateStopClockEvent;
import channelevent.MicStateTurnEvent;
import ServiceLocator2.CoreServiceLocator;
import common.WellatoReporter;
import alvorio.MicStateInfoEvent;
import channelargs.UserPermResEvent;
import app.room.core.IBaseRoomCore;
import statistic.StatisticReporter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.template.DreamerTemplate;
import com.duowan.mobile.dispatcher.model.RoomDisplayType;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.core.auth.LoginChecker;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.core.room.bean.ChannelOpenMicType;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.ITemplateManager;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore;
import com.yy.mobile.plugin.fennero.core.utils.WellatoParamHelper;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps the last state applied to each control in a field, so click handlers act on what the user
 * sees instead of recomputing from the services at click time.
 */
public class ElvoDexBottomPresenter extends BaseRoomBottomPresenter {
    private static final String TAG = "ElvoDexBottomPresent";
    /**
     * Created lazily on the first onEventBind and reused by every later bind and unbind.
     */
    private EventBinder eventBinder;
    /**
     * Default until the first refresh; realUpDownClick has no case for noMic, so a click before
     * any refresh does nothing.
     */
    private UpDownUIState upDownState = UpDownUIState.noMic;
    /**
     * Default until the first refresh; realMicBtnClick has no case for disable, so a click in this
     * state does nothing.
     */
    private MicVoiceUIState micVoiceState = MicVoiceUIState.disable;

    // When set, renders the up/down mic button instead of the default views.
    public ElvoDexBottomPresenter.UpDownRenderer renderer = null;
    /**
     * Runs realMicBtnClick only from inside the Function0 handed to LoginChecker.checkLogin, so
     * the click's effect happens only when that checker calls back.
     */
    private View.OnClickListener micVoiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogInjectManager.info("Inject_ElvoDexBottomPresenter$2", new Object[]{"onClick", v});
            LoginChecker.checkLogin(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    LogInjectManager.info("Inject_ElvoDexBottomPresenter$2$1", new Object[]{"invoke"});
                    ElvoDexBottomPresenter.this.realMicBtnClick();
                    return null;
                }
            });
        }
    };
    /**
     * Mirrors micVoiceClickListener for the up/down button; realUpDownClick runs only when
     * LoginChecker.checkLogin invokes the callback.
     */
    private View.OnClickListener upDownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogInjectManager.info("Inject_ElvoDexBottomPresenter$3", new Object[]{"onClick", v});
            LoginChecker.checkLogin(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    LogInjectManager.info("Inject_ElvoDexBottomPresenter$3$1", new Object[]{"invoke"});
                    ElvoDexBottomPresenter.this.realUpDownClick();
                    return null;
                }
            });
        }
    };

    /**
     * Applies an up/down state and records it in upDownState, but only when the activity is valid
     * and both bottomContainer and titleView are bound; otherwise the call is dropped and the
     * previous stored state stays.
     */
    private void setUpDownUIState(ElvoDexBottomPresenter.UpDownUIState state) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"setUpDownUIState", state});
        if (this.isActivityValid()) {
            if (this.bottomContainer != null && this.titleView != null) {
                // A renderer takes over completely: it receives the state and upDownClickListener
                // for every state, and the PC-room hiding below is skipped.
                if (this.renderer != null) {
                    this.upDownState = state;
                    Logger.info("ElvoDexBottomPresent", "setUpDownUIState  state : " + state);
                    this.renderer.renderUI(state, this.upDownClickListener);
                } else {
                    // In a PC display the container is hidden and upDownState is left unchanged,
                    // so a later click still dispatches on the state stored before.
                    if (this.isInReceiveRoom()) {
                        this.bottomContainer.setVisibility(View.GONE);
                    } else {
                        Logger.info("ElvoDexBottomPresent", "setUpDownUIState  state : " + state);
                        this.upDownState = state;
                        // No default branch; each enum value is listed, and each case sets
                        // visibility, clickability and listener together, so switching between
                        // states never leaves a stale listener on the container.
                        switch(state) {
                            // Both states show the up-mic label with a live listener;
                            // realUpDownClick then sends a join request for upMic or opens the
                            // login dialog for micQueueNoLogin.
                            case upMic:
                            case micQueueNoLogin:
                                this.titleView.setText(this.activity.getResources().getString(R.string.channel_pc_up_mic));
                                this.bottomContainer.setVisibility(View.VISIBLE);
                                this.bottomContainer.setClickable(true);
                                this.bottomContainer.setOnClickListener(this.upDownClickListener);
                                // MiniRoom draws white text on a white-alpha selector; every other
                                // style draws normal text on a grey-alpha selector.
                                if (this.uiStyle == UIStyle.MiniRoom) {
                                    this.titleView.setTextColor(this.activity.getResources().getColor(R.color.txt_major_white));
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                                } else {
                                    this.titleView.setTextColor(this.activity.getResources().getColor(R.color.txt_normal));
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                                }

                                // Restores full opacity, since the blocked states below dim the
                                // title to 0.3 and the same view is reused.
                                this.titleView.setAlpha(1.0F);
                                break;
                            // Same styling as upMic with the down-mic label; the click sends a
                            // leave request.
                            case downMic:
                                this.titleView.setText(this.activity.getResources().getString(R.string.channel_pc_down_mic));
                                this.bottomContainer.setVisibility(View.VISIBLE);
                                this.bottomContainer.setClickable(true);
                                this.bottomContainer.setOnClickListener(this.upDownClickListener);
                                if (this.uiStyle == UIStyle.MiniRoom) {
                                    this.titleView.setTextColor(this.activity.getResources().getColor(R.color.txt_major_white));
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                                } else {
                                    this.titleView.setTextColor(this.activity.getResources().getColor(R.color.txt_normal));
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                                }

                                this.titleView.setAlpha(1.0F);
                                break;
                            // Drawn dimmed to 0.3 with a pressed-style background but kept
                            // clickable, so realUpDownClick can toast why the user cannot join.
                            case guestrobMic:
                            case adminCtrlMic:
                                this.titleView.setText(this.activity.getResources().getString(R.string.channel_pc_up_mic));
                                this.titleView.setAlpha(0.3F);
                                this.bottomContainer.setVisibility(View.VISIBLE);
                                this.bottomContainer.setClickable(true);
                                this.bottomContainer.setOnClickListener(this.upDownClickListener);
                                if (this.uiStyle == UIStyle.MiniRoom) {
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_mini_room_btn_press));
                                } else {
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_corner_grey_alpha_press));
                                }
                                break;
                            // Hides the button and clears its listener; the title text is left as
                            // it was because nothing shows it.
                            case noMic:
                            case otherNoLogin:
                                this.bottomContainer.setVisibility(View.GONE);
                                this.bottomContainer.setClickable(false);
                                this.bottomContainer.setOnClickListener((View.OnClickListener)null);
                                break;
                            // Shows the down-mic label dimmed and unclickable; refreshUpDownBtn
                            // picks this when the user is in the queue and getTopMicIntervaladdMic
                            // is non-zero. The text colour is not set here and keeps its previous
                            // value.
                            case noLintenerMic:
                                this.titleView.setText(this.activity.getResources().getString(R.string.channel_pc_down_mic));
                                this.titleView.setAlpha(0.3F);
                                this.bottomContainer.setVisibility(View.VISIBLE);
                                this.bottomContainer.setClickable(false);
                                this.bottomContainer.setOnClickListener((View.OnClickListener)null);
                                if (this.uiStyle == UIStyle.MiniRoom) {
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_mini_room_btn_normal));
                                } else {
                                    this.bottomContainer.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_corner_grey_alpha_press));
                                }
                        }
                    }
                }

            }
        }
    }

    /**
     * Picks the mic-voice state from the login state and the speak modal. Some branches assign
     * result and fall through to the single setter at the end; others call the setter and return
     * at once. Either way each pass applies at most one state. When the speak modal matches none
     * of MicQueue, Chair or Free, nothing is applied and the last state stays.
     */
    private void refreshMicVoiceBtn() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"showMicVoiceBtn"});
        ElvoDexBottomPresenter.MicVoiceUIState result;
        if (this.isLogined()) {
            // In MicQueue mode the first split is whether the login uid is already in
            // ElvoDexCore's current mic queue.
            if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                if (!((ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class)).getCurrentMicQueue().contains(LoginHelper.getUid())) {
                    // For a user outside the queue the checks run in this order: voice disabled by
                    // the channel, then punished audio, then admin rights; a non-admin who passes
                    // both bans ends up waiting.
                    if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                        result = ElvoDexBottomPresenter.MicVoiceUIState.forbidSpeaking;
                    } else if (((IBaseRoomCore)CoreServiceLocator.getService(IBaseRoomCore.class)).loginUserIsAudioDisable()) {
                        result = ElvoDexBottomPresenter.MicVoiceUIState.punishDisableVoice;
                    } else if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentTopSid(), ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentSubSid())) {
                        if (((VirtualMicApi)CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic()) {
                            if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isFreeVoice) {
                                this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.speaking);
                            } else {
                                this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.noPermissionFreeVoice);
                            }
                        } else if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isFreeVoice) {
                            this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.clickSpeaking);
                        } else {
                            this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.noPermissionFreeVoice);
                        }

                        // Return here because the admin branches already applied their state;
                        // falling through would apply result, which none of them set.
                        return;
                    } else {
                        // Example: a plain member outside the queue with no bans gets
                        // waitingSpeaking, and a click only toasts that other mic holders speak
                        // first.
                        result = ElvoDexBottomPresenter.MicVoiceUIState.waitingSpeaking;
                    }
                } else {
                    // Inside the queue the channel's isControlMic flag wins over every other
                    // check, including the voice bans below.
                    if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelInfo().isControlMic) {
                        this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.adminCtrlVoice);
                        return;
                    }

                    if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                        this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.forbidSpeaking);
                        return;
                    }

                    if (((IBaseRoomCore)CoreServiceLocator.getService(IBaseRoomCore.class)).loginUserIsAudioDisable()) {
                        this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.punishDisableVoice);
                        return;
                    }

                    if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentTopSid(), ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentSubSid())) {
                        if (((VirtualMicApi)CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic()) {
                            // For an admin inside the queue, holding the top mic
                            // (getCurrentTopMicId equals the login uid) grants voice just as
                            // isFreeVoice does.
                            if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isFreeVoice || ((ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class)).getCurrentTopMicId() == LoginHelper.getUid()) {
                                this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.speaking);
                            } else {
                                this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.noPermissionFreeVoice);
                            }
                        } else if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isFreeVoice || ((ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class)).getCurrentTopMicId() == LoginHelper.getUid()) {
                            this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.clickSpeaking);
                        } else {
                            this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.noPermissionFreeVoice);
                        }

                        return;
                    }

                    // A non-admin in the queue may speak only while holding the top mic. Example:
                    // the top mic id equals the login uid and the mic is closed, so the state is
                    // clickSpeaking and a click opens the mic; once it is open the state is
                    // speaking.
                    if (((ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class)).getCurrentTopMicId() == LoginHelper.getUid()) {
                        this.setMicVoiceUIState(((VirtualMicApi)CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic() ? ElvoDexBottomPresenter.MicVoiceUIState.speaking : ElvoDexBottomPresenter.MicVoiceUIState.clickSpeaking);
                        return;
                    }

                    // In the queue but not at the top, so the user must wait for their turn.
                    result = ElvoDexBottomPresenter.MicVoiceUIState.waitingSpeaking;
                }
            } else if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.Chair) {
                if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                    this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.forbidSpeaking);
                    return;
                }

                if (((IBaseRoomCore)CoreServiceLocator.getService(IBaseRoomCore.class)).loginUserIsAudioDisable()) {
                    this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.punishDisableVoice);
                    return;
                }

                if (!((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentTopSid(), ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentSubSid())) {
                    this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.onlyAdminSpaking);
                    return;
                }

                // Admins decide by the same open-mic and isFreeVoice rule used in MicQueue mode
                // for admins outside the queue.
                if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentTopSid(), ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentSubSid())) {
                    if (((VirtualMicApi)CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic()) {
                        if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isFreeVoice) {
                            this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.speaking);
                        } else {
                            this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.noPermissionFreeVoice);
                        }
                    } else if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isFreeVoice) {
                        this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.clickSpeaking);
                    } else {
                        this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.noPermissionFreeVoice);
                    }

                    return;
                }

                result = ElvoDexBottomPresenter.MicVoiceUIState.disable;
            } else {
                // Any speak modal other than the three handled here leaves the mic-voice control
                // as it was.
                if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal != MobileChannelInfo.SpeakModal.Free) {
                    return;
                }

                if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().disableVoice) {
                    this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.forbidSpeaking);
                    return;
                }

                if (((IBaseRoomCore)CoreServiceLocator.getService(IBaseRoomCore.class)).loginUserIsAudioDisable()) {
                    this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.punishDisableVoice);
                    return;
                }

                // In Free mode a channel guest is blocked when the channel sets forbidGuestVoice;
                // this check comes after both voice bans, so a banned guest sees the ban state
                // instead.
                if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isChannelGuest(((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentTopSid(), ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentSubSid()) && ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelInfo().forbidGuestVoice) {
                    Logger.info("ElvoDexBottomPresent", "onMicQueue not MicVoiceUIState.guestrobSpeaking");
                    this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.guestrobSpeaking);
                    return;
                }

                // Free mode needs no queue position or admin right: a closed virtual mic gives
                // clickSpeaking and an open one gives speaking.
                if (!((VirtualMicApi)CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic()) {
                    this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.clickSpeaking);
                    return;
                }

                if (!((VirtualMicApi)CoreServiceLocator.getService(VirtualMicApi.class)).isOpenMic()) {
                    return;
                }

                result = ElvoDexBottomPresenter.MicVoiceUIState.speaking;
            }
        } else {
            // Without login, MicQueue, Free and Chair modes each get their own state, so a click
            // can show the matching toast or login dialog; any other modal leaves the control
            // unchanged.
            if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.micQueueNoLogin);
                return;
            }

            if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.Free) {
                this.setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState.freeModeNoLogin);
                return;
            }

            if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal != MobileChannelInfo.SpeakModal.Chair) {
                return;
            }

            result = ElvoDexBottomPresenter.MicVoiceUIState.chairModeNoLogin;
        }

        this.setMicVoiceUIState(result);
    }

    /**
     * Normal style reports through StatisticReporter, and every other style through WellatoReporter,
     * each with its own event ids. If the service is missing, nothing is sent.
     */
    private void reportUpMicWellato() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"upMicWellatoReport"});
        if (this.uiStyle == UIStyle.Normal) {
            Map<String, String> newMap = new HashMap();
            newMap.putAll(WellatoParamHelper.INSTANCE.buildCommonParams());
            StatisticReporter statistic = (StatisticReporter)CoreServiceLocator.getService(StatisticReporter.class);
            if (statistic != null) {
                statistic.sendEventStatistic("10702", "0003", newMap);
            }
        } else {
            HashMap<String, String> newMap = new HashMap();
            newMap.putAll(WellatoParamHelper.INSTANCE.buildCommonParams());
            WellatoReporter wellato = (WellatoReporter)CoreServiceLocator.getService(WellatoReporter.class);
            if (wellato != null) {
                wellato.wellatoReport("10604", "0004", newMap);
            }
        }

    }
    /**
     * Only asks ChannelCore to close the mic; the views are not redrawn here and change on a later
     * refresh such as the one onMicStateInfoEvent runs.
     */
    private void closeMic() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"closeMic"});
        Logger.info("ElvoDexBottomPresent", "closeMic");
        ChannelCore channelCore = (ChannelCore)CoreServiceLocator.getService(ChannelCore.class);
        if (channelCore != null) {
            channelCore.closeSyriRel();
        }
    }
    /**
     * True only when the template manager reports the PC display type; a missing manager yields
     * null and so false.
     */
    private boolean isInReceiveRoom() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"isInReceiveRoom"});
        ITemplateManager templateManager = (ITemplateManager)CoreServiceLocator.getService(ITemplateManager.class);
        // Null-safe lookup, so a missing ITemplateManager service counts as not being in a PC room
        // instead of throwing.
        RoomDisplayType displayType = templateManager != null ? templateManager.getRoomDisplayType() : null;
        return displayType == RoomDisplayType.PC;
    }
    /**
     * Single refresh entry point for bindViews and every event handler. The two refreshes read
     * only service state, not each other's fields, so their order affects just which control is
     * redrawn first.
     */
    private void updateMicLogic() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"micLogic"});
        this.refreshUpDownBtn();
        this.refreshMicVoiceBtn();
    }
    /**
     * Asks ChannelCore to open the mic with the default open type; the third argument is false
     * only when the current template id equals the skill-room template's id.
     */
    private void openMic() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"openMic"});
        Logger.info("ElvoDexBottomPresent", "openMic");
        ChannelCore channelCore = (ChannelCore)CoreServiceLocator.getService(ChannelCore.class);
        if (channelCore != null) {
            channelCore.openSyriRel(this.activity, ChannelOpenMicType.DEFAULT, !StringUtils2.isEqual(ChannelApi.Factory.get().getTemplateId(), DreamerTemplate.TEMPLATE_SKILL_ROOM.getTpl()), null);
        }
    }

    /**
     * Acts on the stored micVoiceState, not on fresh service state, so the response matches what
     * the button shows. States without a case, such as disable, do nothing.
     */
    private void realMicBtnClick() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"realMicBtnClick"});
        Logger.info("ElvoDexBottomPresent", "mMicBtnClickListener---" + this.micVoiceState);
        switch(this.micVoiceState) {
            case clickSpeaking:
                // Opening is routed through checkOpenMicNeedRealName, so openMic runs only if that
                // check invokes the callback.
                this.checkOpenMicNeedRealName((Function0)(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        LogInjectManager.info("Inject_ElvoDexBottomPresenter$1", new Object[]{"invoke"});
                        ElvoDexBottomPresenter.this.openMic();
                        return Unit.INSTANCE;
                    }
                }));
                break;
            case speaking:
                // A click while speaking closes the mic; the icon switches back only on a later
                // refresh.
                this.closeMic();
                break;
            case noPermissionFreeVoice:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_no_permission_free_voice));
                break;
            case adminCtrlVoice:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_admin_ctrl_mic));
                break;
            case forbidSpeaking:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_admin_forbid_speaking));
                break;
            case guestrobSpeaking:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_admin_guest_forbid_speaking));
                break;
            case micQueueNoLogin:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_first_mic_cannot_speaking));
                break;
            case waitingSpeaking:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_micqueue_other_mic_cannot_speaking));
                break;
            // freeModeNoLogin is the only mic-voice state that opens the login dialog; every other
            // blocked state only shows a toast.
            case freeModeNoLogin:
                this.showLoginDialog();
                break;
            // Both states share one toast, because in Chair mode neither a guest nor a non-admin
            // can speak.
            case onlyAdminSpaking:
            case chairModeNoLogin:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_chair_mic_cannot_speaking));
                break;
            case punishDisableVoice:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_punish_cannot_speaking));
        }

    }

    private void realUpDownClick() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"realUpDownClick"});
        Logger.info("ElvoDexBottomPresent", "mUpDownBtnClickListener---" + this.upDownState);
        ElvoDexCore elvoDexCore = (ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class);
        switch(this.upDownState) {
            case upMic:
                // The report is sent before the seat check, so an attempt is counted even when the
                // full-queue toast blocks it.
                this.reportUpMicWellato();
                // Capacity check against IBaseRoomCore's limit. Example: with a limit of 8, a
                // queue of 8 shows the seat-limit toast and sends nothing, while a queue of 7
                // sends sessMicJoinReq.
                if (((ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class)).getCurrentMicQueue().size() >= ((IBaseRoomCore)CoreServiceLocator.getService(IBaseRoomCore.class)).getMaxMicUserSize()) {
                    ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_seat_max_number));
                } else if (elvoDexCore != null) {
                    elvoDexCore.sessMicJoinReq();
                }
                break;
            // Sends the leave request only; the button flips back to upMic when a later queue
            // event triggers a refresh.
            case downMic:
                if (elvoDexCore != null) {
                    elvoDexCore.sessMicLeaveReq();
                }
                break;
            case guestrobMic:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_admin_guest_forbid_mic));
                break;
            case adminCtrlMic:
                ToastUtil.show(this.activity.getResources().getString(R.string.channel_pc_admin_disable_mic));
                break;
            case micQueueNoLogin:
                this.showLoginDialog();
        }

    }

    /**
     * Applies a mic-voice state and stores it in micVoiceState, but only when the activity is
     * valid and rootView and imageView are bound; otherwise the call is dropped. Unlike the
     * up/down button, this control has no renderer or PC-room branch.
     */
    private void setMicVoiceUIState(ElvoDexBottomPresenter.MicVoiceUIState state) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"setMicVoiceUIState", state});
        if (this.isActivityValid()) {
            if (this.rootView != null && this.imageView != null) {
                Logger.info("ElvoDexBottomPresent", "setMicVoiceUIState  state : " + state);
                this.micVoiceState = state;
                switch(state) {
                    // Shows the closed-mic icon at full opacity with the click listener, since a
                    // click here opens the mic.
                    case clickSpeaking:
                        this.rootView.setVisibility(View.VISIBLE);
                        this.rootView.setOnClickListener(this.micVoiceClickListener);
                        if (this.uiStyle == UIStyle.MiniRoom) {
                            this.imageView.setImageResource(R.drawable.icon_mic_close_state);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                        } else {
                            this.imageView.setImageResource(R.drawable.ico_mic_close);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                        }

                        // Resets alpha because every blocked state below dims the same ImageView
                        // to 0.3.
                        this.imageView.setAlpha(1.0F);
                        break;
                    // Shows the open-mic icon at full opacity; a click closes the mic.
                    case speaking:
                        this.rootView.setVisibility(View.VISIBLE);
                        this.rootView.setOnClickListener(this.micVoiceClickListener);
                        if (this.uiStyle == UIStyle.MiniRoom) {
                            this.imageView.setImageResource(R.drawable.icon_mic_open_state);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                        } else {
                            this.imageView.setImageResource(R.drawable.ico_mic_open);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                        }

                        this.imageView.setAlpha(1.0F);
                        break;
                    // The only state that removes the listener, so the dimmed button ignores taps
                    // entirely.
                    case disable:
                        this.rootView.setVisibility(View.VISIBLE);
                        this.rootView.setOnClickListener((View.OnClickListener)null);
                        if (this.uiStyle == UIStyle.MiniRoom) {
                            this.imageView.setImageResource(R.drawable.icon_mic_close_state);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                        } else {
                            this.imageView.setImageResource(R.drawable.ico_mic_close);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_corner_grey_alpha_press));
                        }

                        this.imageView.setAlpha(0.3F);
                        break;
                    // Every blocked state looks the same, dimmed with a closed icon, but keeps the
                    // listener so realMicBtnClick can show the state's reason.
                    case adminCtrlVoice:
                    case onlyAdminSpaking:
                    case chairModeNoLogin:
                    case forbidSpeaking:
                    case guestrobSpeaking:
                    case micQueueNoLogin:
                    case freeModeNoLogin:
                    case noPermissionFreeVoice:
                    case waitingSpeaking:
                    case punishDisableVoice:
                        this.rootView.setVisibility(View.VISIBLE);
                        this.rootView.setOnClickListener(this.micVoiceClickListener);
                        if (this.uiStyle == UIStyle.MiniRoom) {
                            this.imageView.setImageResource(R.drawable.icon_mic_close_state);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_mini_room_btn_normal));
                        } else {
                            this.imageView.setImageResource(R.drawable.ico_mic_close);
                            this.rootView.setBackground(this.activity.getResources().getDrawable(R.drawable.bg_corner_grey_alpha_press));
                        }

                        this.imageView.setAlpha(0.3F);
                }

            }
        }
    }

    /**
     * Stores the style and all four views, then refreshes at once so the controls match current
     * state as soon as they are bound; before this, both setters return early.
     */
    @Override
    public void bindViews(UIStyle uiStyle, @NonNull ViewGroup rootView, @NonNull ImageView imageView, @NonNull ViewGroup bottomContainer, @NonNull TextView titleView) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"setDelegateButton", uiStyle, rootView, imageView, bottomContainer, titleView});
        this.uiStyle = uiStyle;
        this.rootView = rootView;
        this.imageView = imageView;
        this.bottomContainer = bottomContainer;
        this.titleView = titleView;
        this.updateMicLogic();
    }

    public void refreshUpDownBtn() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"showUpDownBtn"});
        ElvoDexBottomPresenter.UpDownUIState result;
        if (this.isLogined()) {
            if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue) {
                if (((ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class)).getCurrentMicQueue().contains(LoginHelper.getUid())) {
                    result = ((ElvoDexCore)CoreServiceLocator.getService(ElvoDexCore.class)).getTopMicIntervaladdMic() == 0 ? ElvoDexBottomPresenter.UpDownUIState.downMic : ElvoDexBottomPresenter.UpDownUIState.noLintenerMic;
                } else if (((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelInfo().isDisableMic) {
                    result = ElvoDexBottomPresenter.UpDownUIState.adminCtrlMic;
                } else if (!((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelLoginUserPowerInfo().isChannelGuest(((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentTopSid(), ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentSubSid()) || ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentChannelInfo().guestJoinMaixu) {
                    result = ElvoDexBottomPresenter.UpDownUIState.upMic;
                } else {
                    Logger.info("ElvoDexBottomPresent", "onMicQueue not MicSpeakUIState.guestrobSpeaking");
                    result = ElvoDexBottomPresenter.UpDownUIState.guestrobMic;
                }
            } else {
                result = ElvoDexBottomPresenter.UpDownUIState.noMic;
            }
        } else {
            result = ((ChannelCore)CoreServiceLocator.getService(ChannelCore.class)).getCurrentMobileChannelInfo().speakModal == MobileChannelInfo.SpeakModal.MicQueue ? ElvoDexBottomPresenter.UpDownUIState.micQueueNoLogin : ElvoDexBottomPresenter.UpDownUIState.otherNoLogin;
        }

        this.setUpDownUIState(result);
    }

    /**
     * Like most handlers below, this one logs the event and recomputes both controls; the event's
     * fields are only logged and never feed the decision, which reads current service state.
     */
    @BusEvent(
        scheduler = 2
    )
    public void onMobileChannelInfoUpdate(RoomClientUpdateMobileChannelInfoArgs event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"updateMobileChannelInfo", event});
        Logger.info("ElvoDexBottomPresent", "updateMobileChannelInfo info=" + event.getInfo());
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onChannelAdminRolesChange(AdminRolesChangeEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onChannelAdminRolesChange", event});
        Logger.info("ElvoDexBottomPresent", "onChannelAdminRolesChange ");
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onChannelDisableVoiceEvent(ChannelDisableVoiceEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onChannelDisableVoiceEvent", event});
        Logger.info("ElvoDexBottomPresent", "onChannelDisableVoiceEvent userId=" + event.getUserId());
        this.updateMicLogic();
        // Besides the refresh, closes the mic when this event disables the logged-in user's own
        // voice. The refresh runs first, so the voice button is drawn before the close request is
        // sent.
        if (LoginHelper.isLogin() && event.getUserId() == LoginHelper.getUid() && event.getDisableVoice()) {
            ChannelCore channelCore = (ChannelCore)CoreServiceLocator.getService(ChannelCore.class);
            if (channelCore != null) {
                channelCore.closeSyriRel();
            }
        }

    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateControlMicEvent(ControlMicEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateControlMicEvent", event});
        // Logs the control flag, time and admin uid; the refresh reads isControlMic from
        // ChannelCore's channel info, not from this event.
        Logger.info("ElvoDexBottomPresent", "onSyriRelStateControlMic isControlMicMic=" + event.isControlMic() + " time=" + event.getTime() + " admin=" + event.getAdminUid());
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateDisableEvent(MicStateDisableEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateDisableEvent", event});
        Logger.info("ElvoDexBottomPresent", "onSyriRelStateDisable isDisableMic=" + event.isDisableMic() + " admin=" + event.getAdminUid());
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateFirstAddMicEvent(FirstAddMicEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateFirstAddMicEvent", event});
        Logger.info("ElvoDexBottomPresent", "onSyriRelStateFirstAddMic micUid=" + event.getUid());
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateFirstMicStopUpdateClockEvent(FirstMicStopUpdateClockEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateFirstMicStopUpdateClockEvent", event});
        // The interval is only logged; refreshUpDownBtn reads the interval again through
        // getTopMicIntervaladdMic.
        Logger.info("ElvoDexBottomPresent", "onSyriRelStateFirstMicStopUpdateClock interval=" + event.getJoinTopMicInterval());
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateIsClearEvent(MicStateIsClearEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateIsClearEvent", event});
        Logger.info("ElvoDexBottomPresent", "onSyriRelStateIsClear");
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateIsLeaveEvent(MicStateIsLeaveEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateIsLeaveEvent", event});
        Logger.info("ElvoDexBottomPresent", "onSyriRelStateisLeave ");
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateStopClockEvent(MicStateStopClockEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateStopClockEvent", event});
        Logger.info("ElvoDexBottomPresent", "onMicStateStopClock interval=" + event.getJoinTopMicInterval());
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateTurnEvent(MicStateTurnEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateTurnEvent", event});
        Logger.info("ElvoDexBottomPresent", "onMicStateTurn micUid=" + event.getMicUid() + " time=" + event.getTime());
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onSyriRelStateUpdateMicQueueEvent(MicQueueUpdateEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onSyriRelStateUpdateMicQueueEvent", event});
        Logger.info("ElvoDexBottomPresent", "updateCurrentSyriRelQueue micList=" + event.uids + " oldTopUid=" + event.startTime + " newTopUid=" + event.endTime + " changeTop=" + event.enabled);
        // Refreshes only while logged in and when the event's uid list is not empty; otherwise
        // both controls keep their current state.
        if (LoginHelper.isLogin() && !StringUtils2.isEmpty(event.uids)) {
            this.updateMicLogic();
        }

    }

    @BusEvent(
        scheduler = 2
    )
    public void onGalraTraPunishEvent(GalraTraPunishEventArgs event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onGalraTraPunishEvent", event});
        Logger.info("ElvoDexBottomPresent", "GalraTraPunishEvent " + event);
        // Closes the mic before the refresh, so a punished user stops sending audio whether or not
        // the new state would allow it.
        this.closeMic();
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onGalraTraQueryPunishEvent(GalraTraQueryPunishEventArgs event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onGalraTraQueryPunishEvent", event});
        Logger.info("ElvoDexBottomPresent", "onGalraTraQueryPunishEvent " + event);
        // A punishment query result can change loginUserIsAudioDisable, which the voice refresh
        // reads.
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onGetUserPermRes(UserPermResEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onGetUserPermRes", event});
        Logger.info("ElvoDexBottomPresent", "onGetUserPermRes info=" + event.getCurrentChannelLoginUserPowerInfo());
        // New power info can change disableVoice, isFreeVoice, and the admin and guest checks, so
        // both controls are rebuilt.
        this.updateMicLogic();
    }

    @BusEvent(
        scheduler = 2
    )
    public void onMicStateInfoEvent(MicStateInfoEvent event) {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onMicStateInfoEvent", event});
        // An openState of 1 is logged as open; the refresh reads the open flag from VirtualMicApi
        // instead.
        Logger.info("ElvoDexBottomPresent", "onMicStateInfoEvent isOpen=" + (event.openState == 1));
        this.updateMicLogic();
    }

    /**
     * Calls super first, then binds this presenter through the lazily created binder; later binds
     * reuse the same binder instance.
     */
    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onEventBind"});
        super.onEventBind();
        if (this.eventBinder == null) {
            this.eventBinder = new ElvoDexPelviNiaProxy();
        }

        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_ElvoDexBottomPresenter", new Object[]{"onEventUnBind"});
        super.onEventUnBind();
        // Skips unbinding when no bind ever happened, since the binder is only created in
        // onEventBind.
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }

    }

    /**
     * Receives the state together with upDownClickListener for every state, including hidden ones,
     * so the implementation decides visibility and clickability itself.
     */
    public interface UpDownRenderer {
        void renderUI(ElvoDexBottomPresenter.UpDownUIState state, @Nullable View.OnClickListener listener);
    }

    /**
     * clickSpeaking and speaking are the only states drawn at full alpha; disable is the only one
     * drawn without a click listener.
     */
    public static enum MicVoiceUIState {
        clickSpeaking,
        speaking,
        disable,
        adminCtrlVoice,
        onlyAdminSpaking,
        guestrobSpeaking,
        forbidSpeaking,
        micQueueNoLogin,
        freeModeNoLogin,
        chairModeNoLogin,
        waitingSpeaking,
        noPermissionFreeVoice,
        punishDisableVoice
    }

    public static enum UpDownUIState {
        upMic,
        downMic,
        noLintenerMic,
        noMic,
        adminCtrlMic,
        guestrobMic,
        micQueueNoLogin,
        otherNoLogin
    }
}
