/*
 * Drives the single microphone button in a voice room's bottom bar. Every bus event, click result
 * and mic action funnels into updateMicLogic, which recomputes a MicVoiceUIState from several
 * inputs: login state, the multi-video seat callback, the channel's speak mode (mic queue, chair
 * or free), admin, ban, punishment and free-voice flags, and whether the virtual mic is open.
 * setMicVoiceUIState stores that state and redraws rootView and imageView for the current uiStyle.
 * A click passes a login check and then handleRealClick, which acts on the stored state by opening
 * the mic, closing it, showing a toast or showing the login dialog. bindViews must supply the
 * views before any redraw happens, and onEventBind/onEventUnBind attach and detach the @BusEvent
 * handlers below.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

import channelevent.AdminRolesChangeEvent;
import channelevent.ChannelDisableVoiceEvent;
import channelevent.ControlMicEvent;
import channelevent.FirstAddMicEvent;
import channelevent.FirstMicStopUpdateClockEvent;
import channelevent.MicQueueUpdateEvent;
import channelevent.MicStateDisableEvent;
import channelevent.MicStateIsClearEvent;
import channelevent.MicStateIsLeaveEvent;
import app.channel.bean.SyriRelStateIsMutiEventArgs;
import channelevent.MicStateStopClockEvent;
import channelevent.MicStateTurnEvent;

import app.room.core.IBaseRoomCore;

import channelargs.UserPermResEvent;

import alvorio.MicStateInfoEvent;

import audio.VirtualMicApi;

import user.ChannelCore;

import ServiceLocator2.CoreServiceLocator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.core.auth.LoginChecker;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.bean.ChannelOpenMicType;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi;
import com.yy.mobile.plugin.fennero.core.event.GalraTraPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.event.GalraTraQueryPunishEventArgs;
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 语音房的 麦克风Presenter
 */
public class LoveRoomBottomPresenter extends BaseRoomBottomPresenter  {

    private static final String TAG = "LoveRoomBottomPresenter";

    /**
     * Optional host callback; while it is null both multi-video flags in showMicVoiceBtn stay
     * false, so only login status can force a no-login state.
     */
    @Nullable
    private MultVideoRoomCallback multVideoRoomState;

    /**
     * Last state computed by showMicVoiceBtn, read by handleRealClick, so a click acts on the
     * state from the last refresh rather than a fresh one. It starts as voiceNoInSeat, which hides
     * the button, and it is left unchanged when setMicVoiceUIState bails out on an invalid
     * activity.
     */
    private MicVoiceUIState micVoiceState = MicVoiceUIState.voiceNoInSeat;
    //麦克风按钮的显示状态
    private enum MicVoiceUIState {

        /**
         * Mic is closed but the user may speak: the button is shown lit, and a click opens the
         * mic.
         */
        clickSpeaking,
        /**
         * Mic is open and the user may speak: a click mutes it through closeMic(false).
         */
        speaking,
        /**
         * Used only as the initial value; showMicVoiceBtn never assigns it, and it hides the
         * button with no click listener.
         */
        voiceNoInSeat,
        /**
         * Set only in mic-queue mode when the user is in the queue, the channel has isControlMic
         * on, and the user is not a channel admin.
         */
        adminCtrlVoice,
        /**
         * Set only in chair mode for logged-in users who are not channel admins.
         */
        onlyAdminSpaking,
        guestrobSpeaking,//管理员禁止游客说话
        forbidSpeaking,
        micQueueNoLogin,//麦序模式 不允许游客说话
        freeModeNoLogin,//自由模式 不允许游客说话
        chairModeNoLogin,//椅子模式 不允许游客说话
        waitingSpeaking,//排队中
        noPermissionFreeVoice,//频道里没有自由发言权限
        punishDisableVoice,//惩罚模式
    }


    /**
     * Created on the first onEventBind and then reused, so later rebinds reuse the same binder
     * object.
     */
    private EventBinder eventBinder;

    /**
     * 显示麦克风按钮
     */
    private void showMicVoiceBtn(){
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "showMicVoiceBtn");
        // Until bindViews has run, rootView or imageView is null and no state is computed, so
        // micVoiceState keeps its previous value.
        if (isUIInvalid()) {
            return;
        }

        // Both default to false so a missing callback behaves like a plain room with no seat
        // taken.
        boolean isUnMultVideoRoom = false;
        boolean isInMultVideoRoomSeat = false;

        if (multVideoRoomState != null) {
            isUnMultVideoRoom = multVideoRoomState.isUnMultVideoRoom();
            isInMultVideoRoomSeat = multVideoRoomState.isInMultVideoRoomSeat();
        }

        // A logged-out user, or one sitting in a seat of a multi-video room, gets one of three
        // hidden no-login states chosen by speak mode. Example: logged in, isUnMultVideoRoom
        // false, isInMultVideoRoomSeat true, mode Free, so freeModeNoLogin. If speakModal matches
        // none of the three modes, no state is set and the button keeps its last look.
        if(!isLogined() || (!isUnMultVideoRoom && isInMultVideoRoomSeat)){

            if(CoreServiceLocator.getService(ChannelCore.class).getCurrentMobileChannelInfo().speakModal
                    == MobileChannelInfo.SpeakModal.MicQueue) {

                setMicVoiceUIState(MicVoiceUIState.micQueueNoLogin);

            }else if(CoreServiceLocator.getService(ChannelCore.class).getCurrentMobileChannelInfo().speakModal
                    == MobileChannelInfo.SpeakModal.Free){

                setMicVoiceUIState(MicVoiceUIState.freeModeNoLogin);

            }else if(CoreServiceLocator.getService(ChannelCore.class).getCurrentMobileChannelInfo().speakModal
                    == MobileChannelInfo.SpeakModal.Chair){

                setMicVoiceUIState(MicVoiceUIState.chairModeNoLogin);

            }

        }else{

            // Mic-queue mode splits first on whether the login uid is in the current queue; the
            // two branches check ban, punishment and admin rights in the same order but grant
            // speech on different terms.
            if(CoreServiceLocator.getService(ChannelCore.class).getCurrentMobileChannelInfo().speakModal
                    == MobileChannelInfo.SpeakModal.MicQueue){

                // A missing ElvoDexCore counts as not being in the queue.
                boolean isInMicQueue = CoreServiceLocator.getService(ElvoDexCore.class) != null &&
                        CoreServiceLocator.getService(ElvoDexCore.class).getCurrentMicQueue().contains(LoginHelper.getUid());

                // Outside the queue, only an admin may speak, and only with isFreeVoice; a
                // non-admin who is neither banned nor punished is shown as waiting.
                if(!isInMicQueue){

                    // The admin ban is checked before punishment, so a user who is both banned and
                    // punished ends in forbidSpeaking.
                    if(CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().disableVoice) {

                        setMicVoiceUIState(MicVoiceUIState.forbidSpeaking);//被管理员禁麦了管理员禁言了

                    }else{

                        if(CoreServiceLocator.getService(IBaseRoomCore.class).loginUserIsAudioDisable()){ // 惩罚禁止发言

                            setMicVoiceUIState(MicVoiceUIState.punishDisableVoice);

                        }else{

                            // Admin rights are checked against the current top and sub channel
                            // ids.
                            if(CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(CoreServiceLocator.getService(ChannelCore.class).getCurrentTopSid(), CoreServiceLocator.getService(ChannelCore.class).getCurrentSubSid())) { //管理员

                                // For an admin, the open-mic flag picks only between the
                                // lit-closed and open looks; isFreeVoice decides whether either is
                                // allowed.
                                if (CoreServiceLocator.getService(VirtualMicApi.class).isOpenMic()) {//开麦了

                                    //是否自由发言
                                    if (CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isFreeVoice){
                                        setMicVoiceUIState(MicVoiceUIState.speaking);
                                    }else{
                                        setMicVoiceUIState(MicVoiceUIState.noPermissionFreeVoice);
                                    }

                                }else{

                                    if (CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isFreeVoice){
                                        setMicVoiceUIState(MicVoiceUIState.clickSpeaking);
                                    }else{
                                        setMicVoiceUIState(MicVoiceUIState.noPermissionFreeVoice);
                                    }
                                }

                            }else{

                                //排队中
                                setMicVoiceUIState(MicVoiceUIState.waitingSpeaking);

                            }
                        }
                    }

                }else{

                    // Control-mic applies only to non-admins, and this check reads topSid/subSid
                    // from the current channel info, not from getCurrentTopSid/getCurrentSubSid as
                    // the other admin checks do. A null ChannelCore skips it and falls through to
                    // the ban check.
                    ChannelCore channelCore = CoreServiceLocator.getService(ChannelCore.class);
                    if( channelCore != null &&
                            channelCore.getCurrentChannelInfo().isControlMic &&
                            !channelCore.getCurrentChannelLoginUserPowerInfo().isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)){ //被管理员控麦了

                        //设置状态
                        setMicVoiceUIState(MicVoiceUIState.adminCtrlVoice);

                    }else{

                        if(CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().disableVoice) {

                            setMicVoiceUIState(MicVoiceUIState.forbidSpeaking);//被管理员禁麦了管理员禁言了

                        }else{

                            if(CoreServiceLocator.getService(IBaseRoomCore.class).loginUserIsAudioDisable()){ // 惩罚禁止发言

                                 setMicVoiceUIState(MicVoiceUIState.punishDisableVoice);

                            }else{

                                // An admin in the queue may speak with isFreeVoice, or without it
                                // while holding the top mic or a slot in the multi-mic map.
                                if(CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(CoreServiceLocator.getService(ChannelCore.class).getCurrentTopSid(), CoreServiceLocator.getService(ChannelCore.class).getCurrentSubSid())) { //管理员

                                    //判断开麦状态
                                    if (CoreServiceLocator.getService(VirtualMicApi.class).isOpenMic()) {//开麦了

                                        //是否自由发言
                                        if (!CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isFreeVoice
                                                //！在麦上面
                                                && !(CoreServiceLocator.getService(ElvoDexCore.class).getCurrentTopMicId() == LoginHelper.getUid()  //不是第一麦
                                                || CoreServiceLocator.getService(ElvoDexCore.class).getMicMutiList().containsKey(LoginHelper.getUid()))){ // 不再多麦列表里
                                                // Reached only when the admin lacks isFreeVoice and
                                                // is neither the top mic nor in getMicMutiList.
                                                setMicVoiceUIState(MicVoiceUIState.noPermissionFreeVoice);
                                        }else{
                                            setMicVoiceUIState(MicVoiceUIState.speaking);
                                        }

                                    }else{

                                        // Example: isFreeVoice false and getCurrentTopMicId equals
                                        // the login uid, so the inner OR is true and its negation
                                        // false. The whole condition is then false and the state
                                        // becomes clickSpeaking while the mic is closed.
                                        if (!CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isFreeVoice
                                                //！在麦上面
                                                && !(CoreServiceLocator.getService(ElvoDexCore.class).getCurrentTopMicId() == LoginHelper.getUid()  //不是第一麦
                                                || CoreServiceLocator.getService(ElvoDexCore.class).getMicMutiList().containsKey(LoginHelper.getUid()))){ // 不再多麦列表里
                                            setMicVoiceUIState(MicVoiceUIState.noPermissionFreeVoice);
                                        }else{
                                            setMicVoiceUIState(MicVoiceUIState.clickSpeaking);
                                        }
                                    }

                                }else{

                                    // A non-admin in the queue can speak only as top mic or as a
                                    // member of the multi-mic map; being queued alone yields
                                    // waitingSpeaking.
                                    if((CoreServiceLocator.getService(ElvoDexCore.class).getCurrentTopMicId() == LoginHelper.getUid() || CoreServiceLocator.getService(ElvoDexCore.class).getMicMutiList().containsKey(LoginHelper.getUid()) )){

                                        //判断开麦状态
                                        if (CoreServiceLocator.getService(VirtualMicApi.class).isOpenMic()) {
                                            setMicVoiceUIState(MicVoiceUIState.speaking);
                                        } else {
                                            //处在多麦列表里 也可以说话 所以这个也是被点亮
                                            setMicVoiceUIState(MicVoiceUIState.clickSpeaking);
                                        }

                                    }else{

                                        //排队中
                                        setMicVoiceUIState(MicVoiceUIState.waitingSpeaking);

                                    }
                                }

                            }
                        }
                    }
                }
            }else if(CoreServiceLocator.getService(ChannelCore.class).getCurrentMobileChannelInfo().speakModal
                    == MobileChannelInfo.SpeakModal.Chair){

                  // Chair mode applies the same ban-then-punishment order before restricting
                  // speech to admins.
                  if(CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().disableVoice){

                        setMicVoiceUIState(MicVoiceUIState.forbidSpeaking);//被管理员禁麦了管理员禁言了

                  }else{

                        if(CoreServiceLocator.getService(IBaseRoomCore.class).loginUserIsAudioDisable()){ // 惩罚禁止发言

                            setMicVoiceUIState(MicVoiceUIState.punishDisableVoice);

                        }else{

                            if (CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isChannelAdmin(CoreServiceLocator.getService(ChannelCore.class).getCurrentTopSid(), CoreServiceLocator.getService(ChannelCore.class).getCurrentSubSid())) { //椅子模式下 除了管理员 其余的模式都不能发言

                                // For an admin in chair mode, isFreeVoice gates speech and the
                                // open-mic flag picks between the open and lit-closed looks, as in
                                // the out-of-queue branch above.
                                if (CoreServiceLocator.getService(VirtualMicApi.class).isOpenMic()) {//开麦了

                                    //是否自由发言
                                    if (CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isFreeVoice){
                                        setMicVoiceUIState(MicVoiceUIState.speaking);
                                    }else{
                                        setMicVoiceUIState(MicVoiceUIState.noPermissionFreeVoice);
                                    }

                                } else {

                                    if (CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isFreeVoice){
                                        setMicVoiceUIState(MicVoiceUIState.clickSpeaking);
                                    }else{
                                        setMicVoiceUIState(MicVoiceUIState.noPermissionFreeVoice);
                                    }

                                }

                            }else{

                                // Every logged-in non-admin who is neither banned nor punished
                                // lands here, whatever isFreeVoice says.
                                setMicVoiceUIState(MicVoiceUIState.onlyAdminSpaking);

                            }


                        }
                  }
            }else if(CoreServiceLocator.getService(ChannelCore.class).getCurrentMobileChannelInfo().speakModal
                    == MobileChannelInfo.SpeakModal.Free){


                // Free mode has no admin or queue check: after ban, punishment and the guest
                // restriction, anyone may speak and the open-mic flag alone picks the look.
                if(CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().disableVoice){//被管理员禁麦了管理员禁言了

                    setMicVoiceUIState(MicVoiceUIState.forbidSpeaking);

                }else{

                    if(CoreServiceLocator.getService(IBaseRoomCore.class).loginUserIsAudioDisable()){ // 惩罚禁止发言

                        // Punishment is checked before the guest rule, so a punished guest shows
                        // punishDisableVoice.
                        setMicVoiceUIState(MicVoiceUIState.punishDisableVoice);

                    }else if (CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelLoginUserPowerInfo().isChannelGuest(CoreServiceLocator.getService(ChannelCore.class).getCurrentTopSid(), CoreServiceLocator.getService(ChannelCore.class).getCurrentSubSid())
                            && CoreServiceLocator.getService(ChannelCore.class).getCurrentChannelInfo().forbidGuestVoice) { //管理员禁止游客说话

                        Logger.log(TAG, "onMicQueue not MicVoiceUIState.guestrobSpeaking");
                        // Guests are blocked only while the channel has forbidGuestVoice set; with
                        // it off, a guest reaches the open-mic checks like any member.
                        setMicVoiceUIState(MicVoiceUIState.guestrobSpeaking);

                    }else if (!CoreServiceLocator.getService(VirtualMicApi.class).isOpenMic()) {

                        // Mic closed and speech allowed, so the button is shown lit for opening.
                        setMicVoiceUIState(MicVoiceUIState.clickSpeaking);

                    }else if (CoreServiceLocator.getService(VirtualMicApi.class).isOpenMic()) {//开麦了

                        // Mic already open, so the button shows the open icon and a click mutes
                        // it.
                        setMicVoiceUIState(MicVoiceUIState.speaking);

                    }
                }
            }
        }
    }

    /**
     * Both views come only from bindViews; before that call every refresh is skipped.
     */
    private boolean isUIInvalid() {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "checkUIInvalid");
        return rootView == null || imageView == null;
    }

    /**
     * Shared by every visible or dimmed state and by manualMicButtonPerformClick. The click goes
     * through LoginChecker.checkLogin, and handleRealClick runs only from the callback it is
     * given.
     */
    private View.OnClickListener micBtnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            LogInjectManager.info("Inject_LoveRoomBottomPresenter$2", "onClick", v);
            LoginChecker.checkLogin(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    LogInjectManager.info("Inject_LoveRoomBottomPresenter$2$1", "invoke");
                    handleRealClick();
                    return null;
                }
            });
        }
    };

    /**
     * Acts on micVoiceState as stored by the last refresh, not on a fresh computation. Only
     * clickSpeaking and speaking change the mic; freeModeNoLogin opens the login dialog;
     * voiceNoInSeat hits default and does nothing; every other state shows its own toast.
     */
    private void handleRealClick() {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onRealClick");
        Logger.log(TAG,"mMicBtnClickListener---"+ micVoiceState);
        switch (micVoiceState){
            case clickSpeaking://点亮状态
                // openMic and its toast run only from the callback given to
                // checkOpenMicNeedRealName, so if that check never invokes the callback the mic
                // stays closed.
                checkOpenMicNeedRealName(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        LogInjectManager.info("Inject_LoveRoomBottomPresenter$1", "invoke");
                        openMic();
                        ToastUtil.show(activity.getResources().getString(R.string.channel_voice_open_mic_tips));
                        return Unit.INSTANCE;
                    }
                });
                break;
            case  speaking://正常发言状态
                // Passing false keeps the channel mic as it is and only sets virtual mic volume to
                // 0, then refreshes the button.
                closeMic(false);
                ToastUtil.show(activity.getResources().getString(R.string.channel_voice_close_mic_tips));
                break;
            case noPermissionFreeVoice: //上麦了 但是没权限

                // The user holds a place but lacks the free-voice right, so the toast explains why
                // speaking is refused.
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_no_permission_free_voice));
                break;
            case adminCtrlVoice://管理员禁麦
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_admin_ctrl_mic));
                break;
            case forbidSpeaking://管理员禁言
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_admin_forbid_speaking));
                break;
            case guestrobSpeaking://管理员禁止游客说话
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_admin_guest_forbid_speaking));
                break;
            case micQueueNoLogin://麦序模式下 游客不允许发言
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_first_mic_cannot_speaking));
                break;
            case freeModeNoLogin://自由模式下 游客不允许发言
                // Only free mode sends a guest to the login dialog; the other no-login modes show
                // a toast.
                showLoginDialog();
                break;
            case chairModeNoLogin://椅子模式下 游客不允许发言
            // Chair-mode guests and non-admins share one toast.
            case onlyAdminSpaking: //只允许管理员发言
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_chair_mic_cannot_speaking));
                break;
            case waitingSpeaking:
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_micqueue_other_mic_cannot_speaking));
                break;
            case punishDisableVoice:
                ToastUtil.show(activity.getResources().getString(R.string.channel_pc_punish_cannot_speaking));
                break;
            // Reached by voiceNoInSeat, the one state with no case above.
            default:
                break;
        }
    }

    /**
     * Stores the state and redraws the button. It does not check isUIInvalid itself, so it relies
     * on showMicVoiceBtn having done so before the views are touched.
     */
    private void setMicVoiceUIState(MicVoiceUIState voiceUIState){

        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "setMicVoiceUIState", voiceUIState);

        // With an invalid activity nothing is stored or drawn, because several branches below read
        // activity resources.
        if (!isActivityValid()) {
            return;
        }

        Logger.log(TAG,"setMicVoiceUIState  state : " + voiceUIState );

        // Stored before drawing, so a click that follows sees the state the button now shows.
        this.micVoiceState = voiceUIState;
        switch (voiceUIState){
            case speaking://正常发言状态
                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(micBtnClickListener);
                // Each uiStyle has its own icon and background; a style outside these four leaves
                // the image and background unchanged while the button turns visible.
                if(uiStyle == UIStyle.MiniRoom){
                    imageView.setImageResource(R.drawable.icon_mic_open_state);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                }else if(uiStyle == UIStyle.Normal){
                    imageView.setImageResource(R.drawable.ico_mic_open);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                }else if(uiStyle == UIStyle.NormalV2){
                    imageView.setImageResource(R.drawable.channel_icon_mic_open_new);
                    rootView.setBackground(null);
                }else if(uiStyle == UIStyle.LoveBottomMenu){
                    imageView.setImageResource(R.drawable.channel_love_menu_mic_open);
                    rootView.setBackground(null);
                }
                break;
            case clickSpeaking://点亮状态
                // Same layout as speaking but with the closed-mic icon, marking a mic that may be
                // opened.
                rootView.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(micBtnClickListener);
                if(uiStyle == UIStyle.MiniRoom){
                    imageView.setImageResource(R.drawable.icon_mic_close_state);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_white_alpha_btn));
                }else if(uiStyle == UIStyle.Normal){
                    imageView.setImageResource(R.drawable.ico_mic_close);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                }else if(uiStyle == UIStyle.NormalV2){
                    imageView.setImageResource(R.drawable.channel_icon_mic_close_new);
                    rootView.setBackground(null);
                }else if(uiStyle == UIStyle.LoveBottomMenu){
                    imageView.setImageResource(R.drawable.channel_love_menu_mic_close);
                    rootView.setBackground(null);
                }
                break;
            case adminCtrlVoice://管理员禁麦
            case forbidSpeaking://管理员禁言
            case guestrobSpeaking://管理员限制游客说话
            case waitingSpeaking:
            case noPermissionFreeVoice:
            case onlyAdminSpaking://只允许管理员说话
            case punishDisableVoice:
                // Restricted states hide the button but keep the click listener and dim the icon
                // to 0.3, so manualMicButtonPerformClick still yields the matching toast. The
                // final else also covers NormalV2.
                rootView.setVisibility(View.GONE);
                rootView.setOnClickListener(micBtnClickListener);
                if(uiStyle == UIStyle.MiniRoom){
                    imageView.setImageResource(R.drawable.icon_mic_close_state);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.bg_mini_room_btn_normal));
                }else if(uiStyle == UIStyle.Normal){
                    imageView.setImageResource(R.drawable.ico_mic_close);
                    rootView.setBackground(activity.getResources().getDrawable(R.drawable.selector_corner_grey_alpha_btn));
                }
                else if(uiStyle == UIStyle.LoveBottomMenu){
                    imageView.setImageResource(R.drawable.channel_love_menu_mic_close);
                    rootView.setBackground(null);
                }else{
                    imageView.setImageResource(R.drawable.channel_icon_mic_close_new);
                    rootView.setBackground(null);
                }
                // Returning here skips the alpha reset below, so the dimmed look stays until a
                // speaking or clickSpeaking state is set.
                imageView.setAlpha(0.3f);
                return;
            case micQueueNoLogin:
            case freeModeNoLogin:
            case chairModeNoLogin:
            case voiceNoInSeat:
                // No-login states hide the button and remove its listener; alpha is left as the
                // previous state set it.
                rootView.setVisibility(View.GONE);
                rootView.setOnClickListener(null);
                return;

        }
        // Only speaking and clickSpeaking reach this line, undoing the 0.3 dimming set by a
        // restricted state.
        imageView.setAlpha(1.0f);
    }

    /**
     * Stores the views and style, then refreshes at once so the button matches the room state at
     * bind time rather than waiting for the next event.
     */
    @Override
    public void bindViews(UIStyle uiStyle, @NonNull ViewGroup rootView, @NonNull ImageView imageView, @Nullable ViewGroup bottomContainer,@Nullable TextView titleView) {

        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "setDelegateButton", uiStyle, rootView, imageView, bottomContainer, titleView);
        this.uiStyle = uiStyle;
        this.rootView = rootView;
        this.imageView = imageView;
        this.bottomContainer = bottomContainer;
        this.titleView = titleView;
        updateMicLogic();
    }


    /**
     * A channel info update can change speakModal, so the whole state is recomputed.
     */
    @BusEvent(scheduler = 2)
    public void updateMobileChannelInfo(RoomClientUpdateMobileChannelInfoArgs args) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "updateMobileChannelInfo", args);
        Logger.log(TAG, "updateMobileChannelInfo info=" + args.getInfo());
        updateMicLogic();
    }

    /**
     * @param stopPublish true 时直接关闭频道麦克风，否则只把虚拟麦音量置 0
     */
    public void closeMic(boolean stopPublish) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "closeMic", stopPublish);
        Logger.logf(TAG,"closeMic stopPublish = %s",stopPublish);
        // The stopPublish path closes the channel mic without refreshing the button, so callers
        // such as onGalraTraPunishEvent refresh it themselves.
        if(stopPublish){
            ChannelCore channelCore = CoreServiceLocator.getService(ChannelCore.class);
            if(channelCore != null){
                channelCore.closeSyriRel();
            }
        }else{

            // A null VirtualMicApi skips the mute, but the button is still refreshed.
            VirtualMicApi virtualMicApi = CoreServiceLocator.getService(VirtualMicApi.class);
            if (virtualMicApi != null)
                virtualMicApi.setVirtualMicVolume(0);
            updateMicLogic();
        }
    }

    /**
     * Fires the click listener with a null view. onClick only logs it and passes the click to the
     * login check, so the click goes through even while the button is hidden and triggers the
     * stored state's action or toast.
     */
    public void manualMicButtonPerformClick() {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "manualMicButtonPerformClick");
        micBtnClickListener.onClick(null);
    }

    /**
     * Single refresh entry used by bindViews, every event handler, openMic and closeMic(false).
     */
    public void updateMicLogic() {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "micLogic");
        showMicVoiceBtn();
    }

    @BusEvent(scheduler = 2)
    public void onChannelAdminRolesChange(AdminRolesChangeEvent eventArgs) {
        // Admin role changes flip the isChannelAdmin branches in every speak mode.
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onChannelAdminRolesChange", eventArgs);
        Logger.log(TAG, "onChannelAdminRolesChange ");
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onChannelDisableVoiceEvent(ChannelDisableVoiceEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onChannelDisableVoiceEvent", eventArgs);
        Logger.log(TAG, "onChannelDisableVoiceEvent userId=" + eventArgs.getUserId());
        // The refresh runs before the channel mic is closed below, so it reflects the power info
        // from before that close.
        updateMicLogic();

        // Only a ban aimed at the logged-in user closes the channel mic; events for other users or
        // ones that lift a ban only refresh the button.
        if (LoginHelper.isLogined() && eventArgs.getUserId() == LoginHelper.getUid()) {
            if (eventArgs.getDisableVoice()) {
                ChannelCore channelCore = CoreServiceLocator.getService(ChannelCore.class);
                if(channelCore != null){
                    channelCore.closeSyriRel();
                }
            }
        }
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateControlMicEvent(ControlMicEvent eventArgs) {
        // Control-mic toggles change the adminCtrlVoice branch for queued non-admins.
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateControlMicEvent", eventArgs);
        Logger.log(TAG, "onSyriRelStateControlMic isControlMicMic=" + eventArgs.isControlMic()
                + " time=" + eventArgs.getTime()
                + " admin=" + eventArgs.getAdminUid());
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateDisableEvent(MicStateDisableEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateDisableEvent", eventArgs);
        Logger.log(TAG, "onSyriRelStateDisable isDisableMic=" + eventArgs.isDisableMic()
                + " admin=" + eventArgs.getAdminUid());
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateFirstAddMicEvent(FirstAddMicEvent eventArgs) {
        // A change of first mic can move a queued user between waitingSpeaking and a speaking
        // state.
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateFirstAddMicEvent", eventArgs);
        Logger.log(TAG, "onSyriRelStateFirstAddMic micUid=" + eventArgs.getUid()
        );
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateFirstMicStopUpdateClockEvent(FirstMicStopUpdateClockEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateFirstMicStopUpdateClockEvent", eventArgs);
        // The interval is logged only; the handler simply recomputes the button.
        Logger.log(TAG, "onSyriRelStateFirstMicStopUpdateClock interval=" + eventArgs.getJoinTopMicInterval()
        );
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateIsClearEvent(MicStateIsClearEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateIsClearEvent", eventArgs);
        Logger.log(TAG, "onSyriRelStateIsClear");
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateIsLeaveEvent(MicStateIsLeaveEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateIsLeaveEvent", eventArgs);
        Logger.log(TAG, "onSyriRelStateisLeave ");
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateIsMutiEventArgs(SyriRelStateIsMutiEventArgs eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateIsMutiEventArgs", eventArgs);
        Logger.log(TAG, "onSyriRelStateIsMutiEventArgs ");
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateStopClockEvent(MicStateStopClockEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateStopClockEvent", eventArgs);
        Logger.log(TAG, "onMicStateStopClock interval=" + eventArgs.getJoinTopMicInterval()
        );
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateTurnEvent(MicStateTurnEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateTurnEvent", eventArgs);
        Logger.log(TAG, "onMicStateTurn micUid=" + eventArgs.getMicUid()
                + " time=" + eventArgs.getTime()
        );
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onSyriRelStateUpdateMicQueueEvent(MicQueueUpdateEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onSyriRelStateUpdateMicQueueEvent", eventArgs);
        Logger.log(TAG, "updateCurrentSyriRelQueue micList=" + eventArgs.uids
                + " oldTopUid=" + eventArgs.startTime
                + " newTopUid=" + eventArgs.endTime
                + " changeTop=" + eventArgs.enabled
        );
        // Queue updates are ignored while logged out or when uids is empty per
        // StringUtils2.isEmpty, so the button keeps its last state in those cases.
        if (LoginHelper.isLogined() && !StringUtils2.isEmpty(eventArgs.uids)) {
            updateMicLogic();
        }
    }

    @BusEvent(scheduler = 2)
    public void onGalraTraPunishEvent(GalraTraPunishEventArgs eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onGalraTraPunishEvent", eventArgs);
        Logger.log(TAG, "GalraTraPunishEvent " + eventArgs);
        // closeMic(true) closes the channel mic but does not refresh, so the refresh follows
        // explicitly.
        closeMic(true);
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onGalraTraQueryPunishEvent(GalraTraQueryPunishEventArgs eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onGalraTraQueryPunishEvent", eventArgs);
        Logger.log(TAG, "onGalraTraQueryPunishEvent " + eventArgs);
        // A punishment query result can switch loginUserIsAudioDisable, which every logged-in
        // branch checks.
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onGetUserPermRes(UserPermResEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onGetUserPermRes", eventArgs);
        Logger.log(TAG, "onGetUserPermRes info=" + eventArgs.getCurrentChannelLoginUserPowerInfo());
        // New power info can change disableVoice, isFreeVoice and admin rights, all read by
        // showMicVoiceBtn.
        updateMicLogic();
    }

    @BusEvent(scheduler = 2)
    public void onMicStateInfoEvent(MicStateInfoEvent eventArgs) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onMicStateInfoEvent", eventArgs);
        // openState is 1 for open; the flag is only logged, since the refresh reads the open state
        // from VirtualMicApi.
        boolean openState = eventArgs.openState == 1;
        Logger.log(TAG, "onMicStateInfoEvent isOpen=" + openState);
        updateMicLogic();
    }

    /**
     * Raises virtual mic volume to 100, then asks ChannelCore to open the channel mic with the
     * LOVE type. Result 1 starts live through IChannelMeltaVoApi when that API is present; -1
     * shows a toast asking the user to retry later, and other codes are ignored.
     */
    public void openMic() {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "openMic");
        Logger.log(TAG, "openMic");
        VirtualMicApi virtualMicApi = CoreServiceLocator.getService(VirtualMicApi.class);
        if(virtualMicApi != null){
            virtualMicApi.setVirtualMicVolume(100);
        }
        ChannelCore channelCore = CoreServiceLocator.getService(ChannelCore.class);
        if(channelCore != null){
            channelCore.openSyriRel(activity, ChannelOpenMicType.LOVE, false, new IRoomCore.OpenMicCallback() {
                @Override
                public void onResult(int it) {
                    LogInjectManager.info("Inject_LoveRoomBottomPresenter$3", "onResult", it);
                    Logger.log(TAG, "openSyriRel result:" + it);
                    switch (it) {
                        case 1:
                            IChannelMeltaVoApi api = (IChannelMeltaVoApi) CoreApiManager.getInstance()
                                    .getApi(IChannelMeltaVoApi.class);
                            if (api != null)
                                api.startLive();
                            break;
                        case -1:
                            ToastUtil.show("操作太频繁，请稍后再试");
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Runs right after the open request, not inside the callback, so the button reflects
        // isOpenMic at this moment; later mic events refresh it again.
        updateMicLogic();
    }


    /**
     * Only stores the callback without refreshing, so it takes effect at the next updateMicLogic
     * call.
     */
    public void setMultVideoRoomState(LoveRoomBottomPresenter.MultVideoRoomCallback multVideoRoomState) {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "setILoveRoomBottom", multVideoRoomState);
        this.multVideoRoomState = multVideoRoomState;
    }


    /**
     * Host hook that showMicVoiceBtn reads on each refresh to decide whether a seated user in a
     * multi-video room falls into a no-login state.
     */
    public interface MultVideoRoomCallback {

        /**
         * True when the user sits in a seat; it counts only while isUnMultVideoRoom is false.
         */
        boolean isInMultVideoRoomSeat();

        /**
         * True hides the seat rule, so a seated user can still get a speaking state.
         */
        boolean isUnMultVideoRoom();

    }

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onEventBind");
        super.onEventBind();
        if (eventBinder == null)
            eventBinder = new LoveRoomPelviNiaProxy();
        eventBinder.bindEvent(this);

    }

    /**
     * Unbinds only when a binder was created, so calling this before onEventBind is harmless.
     */
    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_LoveRoomBottomPresenter", "onEventUnBind");
        super.onEventUnBind();
        if (eventBinder != null)
            eventBinder.unBindEvent();
    }


}
