/*
 * Singleton that announces a channel role change by posting a RolesChangeEvent carrying the
 * anchor's nickname. Callers set anchorId and then call notifyChannelRolesChange. A cached
 * UserInfo is posted immediately. Otherwise a detail request is sent and an inner listener, bound
 * through UserDetailEventProxy, waits for the reply, while a five-second timeout posts "TA"
 * instead. A non-zero anchorId marks a pending announcement, and each path checks and clears it
 * before posting. rolesChanged is a separate flag that callers only store and read.
 */
package com.duowan.mobile.basemedia.utils;

import app.channel.event.RequestDetailUserInfoEvent;

import ServiceLocator2.ServiceLocator;

import android.os.Looper;

import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventBus;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserCore;

public class RolesChangeFeedbackUtils extends EmptyEventCompat {
    /**
     * Bound to the main looper, so timeoutTask always runs on the UI thread.
     */
    private MainHandler handler = new MainHandler(Looper.getMainLooper());

    private boolean rolesChanged = false;
    private long anchorId;

    public static final String TAG = "RolesChangeFeedbackUtils";
    private static RolesChangeFeedbackUtils instance;
    /**
     * Creates the single instance lazily, checking again under the class lock.
     */
    public static RolesChangeFeedbackUtils getInstance(){
        if(instance == null){
            synchronized (RolesChangeFeedbackUtils.class){
                if(instance == null){
                    instance = new RolesChangeFeedbackUtils();
                }
            }
        }
        return instance;
    }

    public boolean getRolesChanged(){
        return rolesChanged;
    }

    private RolesChangeFeedbackUtils(){

    }

    public void notifyChannelRolesChange(){
        // An anchorId of 0 means nothing is pending, so the call does nothing.
        if(anchorId != 0){
            Logger.info(TAG, "onChannelRolesChangeFeedback mAuthUid =" + anchorId);
            UserInfo info = ((UserCore)ServiceLocator.getService(UserCore.class)).getCacheUserInfoByUid(this.anchorId);
            if(info != null){
                // Cleared so that a later call or a running timeout does not announce the same
                // anchor again.
                anchorId = 0;
                EventBus.getDefault().post(new MediaEvents.RolesChangeEvent(info.nickName));
            }else{
                ((UserCore)ServiceLocator.getService(UserCore.class)).requestDetailUserInfo(this.anchorId, false);
                // The listener is bound for each request and unbound by either the reply or the
                // timeout. A repeat bind adds no second subscription, because the proxy only
                // subscribes while its invoke flag is false.
                userDetailListener.onEventBind();
                // Removing the callback before re-posting restarts the 5000 ms window instead of
                // queuing two timeouts.
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 5 * 1000);
            }
        }
    }

    public void setRolesChanged(boolean rolesChanged) {
        this.rolesChanged = rolesChanged;
    }

    public void setAnchorId(long anchorId){
        this.anchorId = anchorId;
    }

    /**
     * Always unbinds the listener. It posts the "TA" placeholder only if no matching reply has
     * cleared anchorId in the meantime.
     */
    private Runnable timeoutTask =  new Runnable() {
        @Override
        public void run() {
            userDetailListener.onEventUnBind();
            if(anchorId != 0){
                EventBus.getDefault().post(new MediaEvents.RolesChangeEvent("TA"));
                anchorId = 0;
            }
        }
    };

    EventCompat userDetailListener = new UserDetailEventCompat();
    class UserDetailEventCompat extends EmptyEventCompat{
        private EventBinder binder;

        /**
         * Ignores replies with null info or another uid and stays bound, so an unrelated reply
         * does not cancel the wait.
         */
        public void onRequestDetailUserInfo(RequestDetailUserInfoEvent event) {
            long uid = event.getUserId();
            UserInfo userInfo = event.getUserInfo();
            event.getProfessionInfo();
            event.getAreaInfo();
            if(userInfo != null){
                if(uid == anchorId && anchorId != 0){
                    handler.removeCallbacks(timeoutTask);
                    onEventUnBind();
                    // Cleared before the debug line, so that log always shows mAnchorId=0.
                    anchorId = 0;
                    if(Logger.isDebugEnabled()){
                        Logger.debugFormat(TAG, "onRequestDetailUserInfo userId=%d,info.uid=%d,mAnchorId=%d", new Object[]{uid, userInfo.userId, anchorId});
                    }
                    EventBus.getDefault().post(new MediaEvents.RolesChangeEvent(userInfo.nickName));
                }
            }
        }

        @Override
        public void onEventBind() {
            super.onEventBind();
            if(binder == null){
                // Created once and reused for later binds.
                binder = new UserDetailEventProxy();
            }
            binder.bindEvent(this);
        }

        @Override
        public void onEventUnBind() {
            super.onEventUnBind();
            if(binder != null){
                binder.unBindEvent();
            }
        }
    }
}
