/*
 * Keeps the list of people shown as speaking on the mic in a channel's free mode, fed by speaker
 * start/stop events and by the local user's own mic state. Start events put a speaker into a
 * capped mic list; stop events mark them stopped and move them into a wait list. A timer on the
 * main thread later drops waiting speakers from the display once a quiet period has passed, and
 * refills freed slots from a list of speakers who were pushed out while still speaking. A
 * uid-to-state map mirrors each start or stop to ISyriRelCore. Leaving, kick-out, channel destroy
 * and mode changes reset everything through destroy.
 */
package com.duowan.mobile.basemedia.alvorio;

import app.extinfo.ChannelDetail;
import app.extinfo.WatchLiveQueue;

import app.live.event.ChannelReporter;

import channel.LeaveChannelEvent;

import app.channel.event.ChannelInfoChangeEvent;
import app.channel.event.RequestDetailUserInfoEvent;

import mediaevent.AudioSpeakerInfo;
import micevent.MicStateEvent;

import com.duowan.mobile.basemedia.watchlive.general.ChannelSpeaker;

import ServiceLocator2.ServiceLocator;

import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.alvorio.ISyriRelCore;
import com.duowan.mobile.basemedia.api.alvorio.IMediaMicFreeCore;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.perf.PerfStatistics;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.user.UserInfo;
import com.garvato.core.user.UserCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;

/**
 * 自由模式麦上说话人核心类
 */

@DartsRegister(dependent = IMediaMicFreeCore.class)
public class MediaMicFreeCoreImpl extends AbstractBaseCore implements IMediaMicFreeCore {
    public static final String TAG = "MediaMicFreeCoreImpl";

    /**
     * Last start/stop event handled; onUpdateCurrentChannelInfo replays it when the channel mode
     * changes, and clearChannelSpeakListList sets it back to null.
     */
    private AudioSpeakerInfo mSpeakerInfo;
    /**
     * Capacity of the mic list; handleSpeakerInfo forces it to 8 whenever
     * ChannelSpeaker.preferRoleOrder is set, overriding any value given to the setter.
     */
    private int mMicInSpeakerListMaxSize = 6;
    /**
     * Handler on the main looper that runs mQueueRunnable, so the expiry pass runs on the main
     * thread.
     */
    private MainHandler mMainHandler = new MainHandler(Looper.getMainLooper());
    /**
     * Periodic expiry pass over the wait list; it keeps rescheduling itself until the wait list is
     * empty.
     */
    private Runnable mQueueRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is waiting, so the pass removes its own pending callback and the cycle ends
            // until startQueueTimer is called again.
            if(mWaitSpeakerLinkedList.size() <= 0) {
                stopQueueTimer();
            }else{
                // With role order the pass repeats every 3000 ms and expires a speaker 500 ms
                // after they stopped; otherwise it repeats every 5000 ms and waits 60000 ms.
                // Example without role order: a speaker stops at t=0, the first pass runs at 1 s,
                // then 6 s, 11 s and so on, and the speaker expires on the first pass at or after
                // 60 s (61 s), as long as no later stop restarts the timer.
                boolean preferRoleOrder = ChannelSpeaker.preferRoleOrder;
                int delayInterval = preferRoleOrder ? 3000 : 5000;
                int timeSpacing = preferRoleOrder ? 500 : 60000;
                if(mMainHandler != null) {
                    // The next run is posted before the list is processed, so the cycle continues
                    // even when nothing expires on this pass.
                    mMainHandler.postDelayed(this, delayInterval);
                }
                // Expired entries are collected here and removed after the loop, because removing
                // from mWaitSpeakerLinkedList while iterating over it would break the iteration.
                java.util.List<ChannelSpeaker> regularList = new java.util.LinkedList<>();
                for (ChannelSpeaker channelSpeaker : mWaitSpeakerLinkedList) {
                    // getEndTime is compared against the wall clock, so an entry expires once its
                    // stop time is at least timeSpacing milliseconds in the past.
                    if(System.currentTimeMillis() - channelSpeaker.getEndTime() >= timeSpacing){
                        regularList.add(channelSpeaker);
                        // The lookup goes through ChannelSpeaker equality, and the stored mic-list
                        // instance is checked rather than the waiting one; it is removed only if
                        // it is not speaking again.
                        if (mMicInSpeakerLinkedList.contains(channelSpeaker)) {
                            if (!mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(channelSpeaker)).isSpeaking()) {
                                mMicInSpeakerLinkedList.remove(channelSpeaker);
                                if(isFreeMode()) {
                                    Logger.debug(TAG, " onQueueMicSpeakerList = " + mMicInSpeakerLinkedList.size());
                                    EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
                                }
                            }
                        }
                        // An expired speaker is also dropped from the recent list so it cannot be
                        // promoted back later.
                        if (mRecentSpeakerLinkedList.contains(channelSpeaker)) {
                            mRecentSpeakerLinkedList.remove(channelSpeaker);
                        }

                        Logger.debugFormat(TAG, "#micInSpeakerListMaxSize = %d", mMicInSpeakerListMaxSize);
                        // Only without role order: while the mic list is below capacity, the entry
                        // returned by pickFirst from the recent list takes the free slot and
                        // leaves the recent list.
                        if (!ChannelSpeaker.preferRoleOrder && mMicInSpeakerLinkedList.size() < mMicInSpeakerListMaxSize) {
                            ChannelSpeaker recentlySpeaker = ChannelSpeaker.pickFirst(mRecentSpeakerLinkedList);
                            if (recentlySpeaker != null) {
                                mMicInSpeakerLinkedList.add(recentlySpeaker);
                                mRecentSpeakerLinkedList.remove(recentlySpeaker);
                                if(isFreeMode()) {
                                    Logger.info(TAG, " recentlySpeaker  uid = " + recentlySpeaker.getUid() + " nickname =" + recentlySpeaker.getName());
                                    EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
                                }
                            }
                        }
                    }
                }

                // Removing the expired entries is what eventually empties the wait list and stops
                // the timer on the next pass.
                if(regularList.size() > 0) {
                    mWaitSpeakerLinkedList.removeAll(regularList);
                    regularList.clear();
                }

                // The full mic list is posted once more after the pass, so listeners see the final
                // state even when nothing changed.
                if(isFreeMode()) {
                    EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
                    Logger.info(TAG, "onQueueMicSpeakerList -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
                }
            }
        }
    };

    /**
     * Sets the mic list capacity; with preferRoleOrder the next handleSpeakerInfo call replaces it
     * with 8.
     */
    @Override
    public void setMicInSpeakerListMaxSize(int mMicInSpeakerListMaxSize) {
        this.mMicInSpeakerListMaxSize = mMicInSpeakerListMaxSize;
    }

    /**
     * Speakers currently shown on the mic, at most mMicInSpeakerListMaxSize after each add; this
     * live list is what WatchLiveQueue events and getQueneMicSpeaker hand out.
     */
    private LinkedList<ChannelSpeaker> mMicInSpeakerLinkedList = new LinkedList<>();
    /**
     * Speakers who stopped talking, each waiting for mQueueRunnable to expire them from the
     * display.
     */
    private LinkedList<ChannelSpeaker> mWaitSpeakerLinkedList = new LinkedList<>();
    /**
     * Speakers evicted from the mic list while still counted as speaking, kept so they can be put
     * back when a slot frees up.
     */
    private LinkedList<ChannelSpeaker> mRecentSpeakerLinkedList = new LinkedList<>();
    
    /**
     * Speaking state by uid for every start/stop seen, including states 2 and 3 from the local
     * user's own mic open and close.
     */
    private LongSparseArray<Integer> mChannelSpeakArray = new LongSparseArray<>();

    public MediaMicFreeCoreImpl() {
        onEventBind();
        //对说话人事件绑定并监听
        bindSpeakerInfoEvent();
    }

    /**
     * @param uid  需要删除的uid
     * @param state 说话传递的状态值
     * 说话列表中删除指定uid的用户
     */
    private void delChannelSpeakList(long uid, int state) {
        Logger.debug(TAG, "[delChannelSpeakList] => uid = " + uid + " state = " + state);
        // The entry is removed locally and the stop state is still forwarded to ISyriRelCore, so
        // both stay in step for this uid.
        mChannelSpeakArray.remove(uid);
        ((ISyriRelCore)ServiceLocator.getService(ISyriRelCore.class)).updateSyriRelDetailedInfoSpeakState(uid,state);
    }

    private void resetChannelSpeakList() {
        Logger.debug(TAG, "[clearChannelSpeakList] ");
        // Besides clearing the uid map, this also clears mSpeakerInfo, so no later mode change can
        // replay an old event.
        clearChannelSpeakListList();
    }

    private void addChannelSpeakList(long uid, int state) {
        Logger.debug(TAG, "[addChannelSpeakList] => uid = " + uid + " state = " + state);
        // put overwrites any earlier state for the same uid, so repeated starts keep a single
        // entry.
        mChannelSpeakArray.put(uid,state);
        ((ISyriRelCore)ServiceLocator.getService(ISyriRelCore.class)).updateSyriRelDetailedInfoSpeakState(uid,state);
    }

    /**
     * @param micSpeaker 开始说话的用户
     * 加入麦上说话人列表，列表已满时移出最久未说话的用户
     */
    private synchronized void addStartQueueMicSpeaker(ChannelSpeaker micSpeaker) {
        Logger.debug(TAG, "addStartQueueMicSpeaker micSpeaker uid = " + micSpeaker.getUid() + " nickname = " + micSpeaker.getName());
        // A speaker who starts again is no longer waiting, which keeps the expiry pass from
        // removing them.
        if (mWaitSpeakerLinkedList.contains(micSpeaker)) mWaitSpeakerLinkedList.remove(micSpeaker);

        // Already shown: the stored instance is marked as speaking again, and the list order and
        // size stay the same.
        if (mMicInSpeakerLinkedList.contains(micSpeaker)) {
            mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).startSpeaking();
        } else {
            // Eviction happens before adding, so the size stays at the cap. Example with cap 6:
            // six entries and a seventh speaker gives one removal and one add, which leaves six.
            if (mMicInSpeakerLinkedList.size() >= mMicInSpeakerListMaxSize) {
                ChannelSpeaker furthestNoSpeaker = ChannelSpeaker.pickByEndTime(mMicInSpeakerLinkedList);
                if(furthestNoSpeaker != null) {
                    Logger.debug(TAG, "addStartQueueMicSpeaker furthestNoSpeaker uid = " + furthestNoSpeaker.getUid() + " nickname = " + furthestNoSpeaker.getName());
                    mMicInSpeakerLinkedList.remove(furthestNoSpeaker);
                }else{
                    // When pickByEndTime returns null, the entry from pickByStartTime is evicted
                    // and moved to the recent list, so it can come back when a slot frees.
                    ChannelSpeaker furthestSpeaker = ChannelSpeaker.pickByStartTime(mMicInSpeakerLinkedList);
                    if(furthestSpeaker != null) {
                        Logger.debug(TAG, "addStartQueueMicSpeaker furthestSpeaker uid = " + furthestSpeaker.getUid() + " nickname = " + furthestSpeaker.getName());
                        mMicInSpeakerLinkedList.remove(furthestSpeaker);
                        mRecentSpeakerLinkedList.add(furthestSpeaker);
                    }
                }
            }

            // Only a new entry is marked as speaking here; the existing-entry branch above has
            // already updated the stored instance.
            micSpeaker.startSpeaking();
            mMicInSpeakerLinkedList.add(micSpeaker);
        }

        // This version checks the channel mode directly instead of calling isFreeMode, so it posts
        // only when the current channel is in Free_Mode.
        if (ChannelApi.Factory.get().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
            Logger.debug(TAG, "addStartQueueMicSpeaker mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    /**
     * @param micSpeaker 开始说话的用户
     * 加入麦上说话人列表并按角色排序，超出上限时移出最久未说话的用户
     */
    private synchronized void addStartQueueMicSpeakerV2(ChannelSpeaker micSpeaker) {
        Logger.debug(TAG, "addStartQueueMicSpeakerV2 micSpeaker uid = " + micSpeaker.getUid() + " nickname = " + micSpeaker.getName());
        // Same wait-list cleanup as the first version, so a speaker who restarts is not expired.
        if (mWaitSpeakerLinkedList.contains(micSpeaker)) mWaitSpeakerLinkedList.remove(micSpeaker);

        if (mMicInSpeakerLinkedList.contains(micSpeaker)) {
            ChannelSpeaker speaker = mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker));
            speaker.startSpeaking();
        } else {
            micSpeaker.startSpeaking();
            mMicInSpeakerLinkedList.add(micSpeaker);
            // Here the new entry is added and the list sorted by role before any eviction, so the
            // list can briefly hold cap+1 entries. Example with cap 8: nine entries after the add,
            // then one is removed, which leaves eight.
            ChannelSpeaker.sortByRole(mMicInSpeakerLinkedList);
            // The check is a strict greater-than because the add has already happened.
            if(mMicInSpeakerLinkedList.size() > mMicInSpeakerListMaxSize){
                ChannelSpeaker furthestNoSpeaker = ChannelSpeaker.pickByEndTime(mMicInSpeakerLinkedList);
                if(furthestNoSpeaker != null) {
                    Logger.debug(TAG, "addStartQueueMicSpeakerV2 furthestNoSpeaker uid = " + furthestNoSpeaker.getUid() + " nickname = " + furthestNoSpeaker.getName());
                    mMicInSpeakerLinkedList.remove(furthestNoSpeaker);
                }else{
                    ChannelSpeaker furthestSpeaker = ChannelSpeaker.pickByStartTime(mMicInSpeakerLinkedList);
                    if(furthestSpeaker != null) {
                        Logger.debug(TAG, "addStartQueueMicSpeakerV2 furthestSpeaker uid = " + furthestSpeaker.getUid() + " nickname = " + furthestSpeaker.getName());
                        mMicInSpeakerLinkedList.remove(furthestSpeaker);
                        mRecentSpeakerLinkedList.add(furthestSpeaker);
                    }
                }
            }
        }

        // The role-order version always posts the list, with no mode check.
        EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
        Logger.debug(TAG, "addStartQueueMicSpeakerV2 mMicInSpeakerLinkedList= " + mMicInSpeakerLinkedList.toString());
    }

    /**
     * @param micSpeaker 停止说话的用户
     * 标记为停止说话并放入等待列表，启动队列定时器
     */
    private synchronized void addStopQueueMicSpeaker(ChannelSpeaker micSpeaker) {
        // The stored instance is marked stopped and stays visible; it leaves the mic list only
        // when the expiry pass finds it quiet.
        if (mMicInSpeakerLinkedList.contains(micSpeaker)) {
            mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).stopSpeaking();
            if(isFreeMode()) {
                EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
                Logger.info(TAG, "addStopQueneMicSpeaker addStopQueneMicSpeaker -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
            }
        }

        // A stopped speaker is no longer a candidate for promotion from the recent list.
        if (mRecentSpeakerLinkedList.contains(micSpeaker)) {
            mRecentSpeakerLinkedList.remove(micSpeaker);
        }
        // A speaker who is already waiting has their stop time refreshed through stopSpeaking,
        // which restarts their quiet period; otherwise they are added to the wait list.
        if (mWaitSpeakerLinkedList.contains(micSpeaker)) {
            mWaitSpeakerLinkedList.get(mWaitSpeakerLinkedList.indexOf(micSpeaker)).stopSpeaking();
        }else{
            micSpeaker.stopSpeaking();
            mWaitSpeakerLinkedList.add(micSpeaker);
        }

        // Each stop resets the timer to fire 1000 ms from now, so a burst of stops delays the
        // first expiry pass.
        startQueueTimer();
    }

    /**
     * @param micSpeaker 需要删除的用户
     * 从所有说话人列表中删除该用户
     */
    private synchronized void delStartQueueMicSpeaker(ChannelSpeaker micSpeaker) {
        // Removes the speaker from all three lists at once; the contains checks make each removal
        // a no-op when absent.
        if (mMicInSpeakerLinkedList.contains(micSpeaker)) mMicInSpeakerLinkedList.remove(micSpeaker);
        if (mWaitSpeakerLinkedList.contains(micSpeaker)) mWaitSpeakerLinkedList.remove(micSpeaker);
        if (mRecentSpeakerLinkedList.contains(micSpeaker)) mRecentSpeakerLinkedList.remove(micSpeaker);

        // As in the expiry pass, a freed slot is refilled from the recent list only when role
        // order is off.
        if (!ChannelSpeaker.preferRoleOrder && mMicInSpeakerLinkedList.size() < mMicInSpeakerListMaxSize) {
            ChannelSpeaker recentlySpeaker = ChannelSpeaker.pickFirst(mRecentSpeakerLinkedList);
            if (recentlySpeaker != null) {
                Logger.debug(TAG, "recentlySpeaker  uid = " + recentlySpeaker.getUid() + " nickname = " + recentlySpeaker.getName());
                mMicInSpeakerLinkedList.add(recentlySpeaker);
                mRecentSpeakerLinkedList.remove(recentlySpeaker);
            }
        }

        // The list is posted after both the removal and any promotion, so listeners get one update
        // for both.
        if(isFreeMode()) {
            EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
            Logger.debug(TAG, "delStartQueneMicSpeaker delStartQueneMicSpeaker mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    /**
     * @return 麦上说话人列表
     */    
    private LinkedList<ChannelSpeaker> getMicInSpeakerList() {
        // Returns the live mic list itself, not a copy, so callers see and affect later changes.
        LinkedList<ChannelSpeaker> listArray = mMicInSpeakerLinkedList;
        if (listArray != null) {
        	return listArray;
        }
        return null;
    }

    /**
     * @return 最近说话人列表
     */    
    private LinkedList<ChannelSpeaker> getRecentSpeakerList() {
        // Returns the live recent list itself, not a copy.
        LinkedList<ChannelSpeaker> listArray = mRecentSpeakerLinkedList;
        if (listArray != null) {
        	return listArray;
        }
        return null;
    }

    private boolean isFreeMode(){
        // With role order on, every channel counts as free mode, so lists are kept and events
        // posted whatever the channel mode is.
        if(ChannelSpeaker.preferRoleOrder) {
            return true;
        }else {
            return ChannelApi.Factory.get().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode;
        }
    }

    private boolean isTemplateIdZero(){
        String templateId = ChannelApi.Factory.get().getTemplateId();
        // True only for the exact string "0"; a null template id gives false.
        return templateId != null && templateId.equals("0");
    }
    /**
     * 说话状态开始函数
     * @param speakeUid 说话人uid
     * @param state 说话状态
     */
    private void onVoiceStart(final long speakeUid, int state) {
        // The channel type is read once here, but the else branch reads it again.
        ChannelInfo.ChannelType channelType = ChannelApi.Factory.get().getCurrentChannelInfo().channelType;
        Logger.debug(TAG, "[IMediaMicFreeCore Response] => [onVoiceStart] uid = " + speakeUid + " state = " + state + ", isFreeModeForAB: " + isFreeMode() + ", channelType: " + channelType);
        // Lists are kept when no channel type is set or in free mode; in any other mode the lists
        // are cleared instead.
        if (channelType == ChannelInfo.ChannelType.NULL_TYPE || isFreeMode()) {
            final UserInfo userInfo = ((UserCore)ServiceLocator.getService(UserCore.class)).getCacheUserInfoByUid(speakeUid);
            // With a cached profile, the speaker is shown with name and 100x100 icon right away.
            if (userInfo != null) {
                ChannelSpeaker channelSpeaker = new ChannelSpeaker(userInfo.userId, userInfo.nickName, userInfo.iconUrl_100_100);
                if(ChannelSpeaker.preferRoleOrder) {
                    addStartQueueMicSpeakerV2(channelSpeaker);
                }else{
                    addStartQueueMicSpeaker(channelSpeaker);
                }
            } else {
                ((UserCore) ServiceLocator.getService(UserCore.class)).requestDetailUserInfo(speakeUid, false);
                Logger.debug(TAG, "[IMediaMicFreeCore Response] => [onVoiceStart] requestDetailUserInfo  uid = " + speakeUid);

                // Without a cached profile, a detail request is sent and the speaker is shown by
                // uid with empty name and icon; onRequestDetailUserInfo fills them in when the
                // reply arrives.
                ChannelSpeaker channelSpeaker = new ChannelSpeaker(speakeUid, "", "");
                if(ChannelSpeaker.preferRoleOrder) {
                    addStartQueueMicSpeakerV2(channelSpeaker);
                }else{
                    addStartQueueMicSpeaker(channelSpeaker);
                }
            }
            PerfStatistics.getInstance().recordEvent(50036, "chn_voice");
        }else if (ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE && !isFreeMode()) {
            // Outside free mode a start event clears every list and posts nothing, because
            // clearSpeakerLinkedList posts only in free mode.
            clearSpeakerLinkedList();
        }
    }

    /**
     * 说话状态结束函数
     * @param voiceUid 说话人uid
     * @param state 说话状态
     */
    private void onVoiceStop(final long voiceUid, int state) {
        ChannelInfo.ChannelType channelType = ChannelApi.Factory.get().getCurrentChannelInfo().channelType;
        Logger.debug(TAG, "[IMediaMicFreeCore Response] => [onVoiceStop] uid = " + voiceUid + " state = " + state + ", channelType: " + channelType + ", isFreeModeForAB:" + isFreeMode());
        if (channelType == ChannelInfo.ChannelType.NULL_TYPE || isFreeMode()) {
            // The stop path needs only the uid, because the lookups in addStopQueueMicSpeaker
            // match it against the stored entry through equality.
            addStopQueueMicSpeaker(new ChannelSpeaker(voiceUid, "", ""));
        }else if(ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE && !isFreeMode()){
            clearSpeakerLinkedList();
        }

    }

    private void bindSpeakerInfoEvent() {
        // Events are switched onto the Android main thread before handling, the same thread as the
        // queue timer.
        EventBus.getDefault().observe(AudioSpeakerInfo.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioSpeakerInfo>() {
                    @Override
                    public void accept(final AudioSpeakerInfo agr) throws Exception {
                        long topSid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid;
                        long subSid = ChannelApi.Factory.get().getCurrentChannelInfo().subSid;
                        long speakerUid = agr.uid;
                        // Events whose uid equals the current channel's top or sub channel id are
                        // logged and dropped, so only real users enter the lists.
                        if (speakerUid != topSid && speakerUid != subSid) {
                            handleSpeakerInfo(agr);
                        } else {
                            Logger.warn(TAG, "AudioSpeakerInfoEventArgs: received invalid uid, abandon !");
                        }
                    }
                }, RxUtils.errorConsumer("MediaMicFreeCoreImpl", "AudioSpeakerInfoEventArgs error"));
    }

    /**
     * Removes only pending callbacks of mQueueRunnable; other work on the handler is not touched.
     */
    private void stopQueueTimer() {
        if(mMainHandler != null) {
            mMainHandler.removeCallbacks(mQueueRunnable);
        }
    }

    private void handleSpeakerInfo(AudioSpeakerInfo speakerInfo) {
        // The capacity is reset on every event while role order is on, overriding
        // setMicInSpeakerListMaxSize.
        if (ChannelSpeaker.preferRoleOrder) {
            mMicInSpeakerListMaxSize = 8;
        }

        // The event is stored before the state check, so even events with other states become the
        // one replayed on a mode change.
        mSpeakerInfo = speakerInfo;
        Logger.debugFormat(TAG, "speakerInfoShow: info uid=%s, state=%d", speakerInfo.uid, speakerInfo.state);
        // Start updates the uid map first and then the display lists; stop does the same in the
        // same order. Any other state changes nothing beyond mSpeakerInfo.
        if (AudioSpeakerInfo.STATE_START==speakerInfo.state) {
            PerfStatistics.getInstance().recordEvent(50036, "audio_load_timecost");
            addChannelSpeakList(speakerInfo.uid, speakerInfo.state);
            onVoiceStart(speakerInfo.uid, speakerInfo.state);
        } else if (AudioSpeakerInfo.STATE_STOP == speakerInfo.state) {
            delChannelSpeakList(speakerInfo.uid, speakerInfo.state);
            onVoiceStop(speakerInfo.uid, speakerInfo.state);
        }
    }

    private synchronized void startQueueTimer() {
        if (mMainHandler != null) {
            // Any pending run is removed first, so only one expiry cycle is ever queued and it
            // restarts 1000 ms from now.
            mMainHandler.removeCallbacks(mQueueRunnable);
            mMainHandler.postDelayed(mQueueRunnable,1000);
        }
    }

    @Override
    public boolean addUserSpeakerLinkedList() {
        // Only a logged-in user can be added; the method returns false and changes nothing
        // otherwise.
        if (LoginHelper.isLogin()) {
            long loginUid = LoginHelper.getLoginUid();
            final UserInfo userInfo = ((UserCore) ServiceLocator.getService(UserCore.class)).getCacheLoginUserInfo();
            // Without a cached login profile the speaker still gets added, with empty name and
            // icon.
            ChannelSpeaker channelSpeaker = new ChannelSpeaker(loginUid, null != userInfo ? userInfo.nickName : "", null != userInfo ? userInfo.iconUrl_100_100 : "");

            ChannelInfo.ChannelType channelType = ChannelApi.Factory.get().getCurrentChannelInfo().channelType;
            // Same mode rule as onVoiceStart: lists are kept when no channel type is set or in
            // free mode, and cleared otherwise.
            if (channelType == ChannelInfo.ChannelType.NULL_TYPE || isFreeMode()) {
                if(ChannelSpeaker.preferRoleOrder) {
                    addStartQueueMicSpeakerV2(channelSpeaker);
                }else{
                    addStartQueueMicSpeaker(channelSpeaker);
                }
            } else if (ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE && !isFreeMode()) {
                clearSpeakerLinkedList();
            }

            // The map records state 2 for the local user here, a value separate from the event
            // start and stop states.
            addChannelSpeakList(loginUid, 2);
            return true;
        }

        Logger.debug(TAG, "openMic userInfo is NULL or userInfo is not login");
        return false;
    }

    @Override
    public boolean delUserSpeakerLinkedList() {
        // Mirror of addUserSpeakerLinkedList: returns false when not logged in, otherwise removes
        // the local user from the lists.
        if (LoginHelper.isLogin()) {
            long loginUid = LoginHelper.getLoginUid();
            final UserInfo userInfo = ((UserCore) ServiceLocator.getService(UserCore.class)).getCacheLoginUserInfo();
            ChannelSpeaker channelSpeaker = new ChannelSpeaker(loginUid, null != userInfo ? userInfo.nickName : "", null != userInfo ? userInfo.iconUrl_100_100 : "");

            ChannelInfo.ChannelType channelType = ChannelApi.Factory.get().getCurrentChannelInfo().channelType;
            if (channelType == ChannelInfo.ChannelType.NULL_TYPE || isFreeMode()) {
                delStartQueueMicSpeaker(channelSpeaker);
            } else if (ChannelApi.Factory.get().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE && !isFreeMode()) {
                clearSpeakerLinkedList();
            }

            // The local user's map entry is removed, and state 3 is forwarded to ISyriRelCore.
            delChannelSpeakList(loginUid, 3);
            return true;
        }

        Logger.debug(TAG, "closeMic userInfo is NULL or userInfo is not login");
        return false;
    }

    @Override
    public void destroy(){
        // Clears the display lists and stops the timer, then clears the uid map and the stored
        // last event, so the next channel starts empty.
        clearSpeakerLinkedList();
        stopQueueTimer();
        this.resetChannelSpeakList();
    }

    @Override
    public LinkedList<ChannelSpeaker> getQueneMicSpeaker() {
        // Returns the live mic list that is also posted in WatchLiveQueue, not a copy.
        LinkedList<ChannelSpeaker> listArray = mMicInSpeakerLinkedList;
        if (listArray != null) {
            return listArray;
        }
        return null;
    }

    @BusEvent
    public void onLeaveChannelEvent(LeaveChannelEvent bus) {
        // Leaving the channel, being kicked out and the channel being destroyed all reset the
        // state the same way.
        destroy();
    }

    @BusEvent
    public void onKickOutEvent(ChannelDetail kickout) {
        destroy();
    }

    @BusEvent
    public void onChannelDestroyEvent(ChannelReporter report) {
        destroy();
    }

    @BusEvent
    public void onRequestDetailUserInfo(RequestDetailUserInfoEvent requestDetailUserInfoEvent) {
        long uid = requestDetailUserInfoEvent.getUid();
        UserInfo userInfo = requestDetailUserInfoEvent.getUserInfo();
        requestDetailUserInfoEvent.getExtra();
        requestDetailUserInfoEvent.getFlag();

        // Applies only while in a channel, in free mode, with a valid uid and a non-empty mic
        // list; the speaker is matched by equality with the stored entry.
        if (ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel  && isFreeMode() &&
            userInfo != null && uid > 0 && mMicInSpeakerLinkedList.size() > 0) {
            ChannelSpeaker channelSpeaker = new ChannelSpeaker(userInfo.userId, userInfo.nickName, userInfo.iconUrl_100_100);
            Logger.infoFormat(TAG, "onRequestDetailUserInfo: speaker uid=%s, nickname=%s, headUrl=%s", channelSpeaker.getUid(), channelSpeaker.getName(), channelSpeaker.getNick());

            if (mMicInSpeakerLinkedList.contains(channelSpeaker)) {
                ChannelSpeaker speaker = mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(channelSpeaker));
                // Only non-empty values overwrite, so an empty reply cannot erase a name or icon
                // already shown; setNick receives the icon URL.
                if (!TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                    speaker.setNick(userInfo.iconUrl_100_100);
                }
                if (!TextUtils.isEmpty(userInfo.nickName)) {
                    speaker.setName(userInfo.nickName);
                }
                Logger.info(TAG,"onRequestDetailUserInfo UserInfo info.userId = " + userInfo.userId + " info.nickName = " + userInfo.nickName +" mMicInSpeakerLinkedList.size() = " +mMicInSpeakerLinkedList.size());
                EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
            }
        }
    }

    @BusEvent
    public void onUpdateSelfMicState(MicStateEvent event) {
        if (LoginHelper.isLogin()) {
            Logger.debugFormat(TAG,"onUpdateSelfMicState: state=%s", event.state);
            // Mic state 1 becomes a start for the local uid; any other value becomes a stop, and
            // both go through the same path as remote speaker events.
            handleSpeakerInfo(event.state == 1 ?
                    new AudioSpeakerInfo(LoginHelper.getLoginUid(), AudioSpeakerInfo.STATE_START) :
                    new AudioSpeakerInfo(LoginHelper.getLoginUid(), AudioSpeakerInfo.STATE_STOP));
        }
    }

    @BusEvent
    public void onUpdateCurrentChannelInfo(ChannelInfoChangeEvent event) {
        // When the mode changes and the channel counts as free mode, the last speaker event is
        // replayed so that its speaker is put through the lists again.
        if (mSpeakerInfo != null && (event.getCurrentInfo().channelMode != null && isFreeMode())){
            if (event.getCurrentInfo().channelMode != event.getPreviousInfo().channelMode) {
                Logger.debugFormat(TAG,"#updateCurrentChannelInfo mSpeakerInfo uid= %s, state=%s", mSpeakerInfo.uid, mSpeakerInfo.state);
                handleSpeakerInfo(mSpeakerInfo);
            }
        }

        // When both the previous and current channel have a type and the mode changed, all state
        // is reset unless the template id is "0".
        if(event.getCurrentInfo().channelMode != null &&
                event.getCurrentInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE &&
                event.getPreviousInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) {
            if (event.getCurrentInfo().channelMode != event.getPreviousInfo().channelMode && !isTemplateIdZero()) {
                destroy();
            }
        }
    }

    @Override
    public void clearChannelSpeakListList() {
        // Clears the uid map and mSpeakerInfo together, so the replay in
        // onUpdateCurrentChannelInfo is skipped until a new event arrives.
        if(mChannelSpeakArray != null) {
            mChannelSpeakArray.clear();
        }
        mSpeakerInfo = null;
    }

    @Override
    public void clearSpeakerLinkedList() {
        // Empties all three lists and stops the timer; in free mode the now-empty mic list is
        // posted, which clears the display.
        mRecentSpeakerLinkedList.clear();
        mMicInSpeakerLinkedList.clear();
        mWaitSpeakerLinkedList.clear();
        stopQueueTimer();
        if(isFreeMode()) {
            EventBus.getDefault().post(new WatchLiveQueue(mMicInSpeakerLinkedList));
            Logger.info(TAG, "onQueueMicSpeakerList clearSpeakerLinkedList -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    @Override
    public LongSparseArray getChannelSpeakListSpeaker() {
        // Returns the live uid map, not a copy.
        if (mChannelSpeakArray != null) {
            return mChannelSpeakArray;
        }
        return new LongSparseArray();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused, so repeated binds do not create new binders.
        if (mEventBinder == null) {
            mEventBinder = new MicStateEventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Unbinds this instance's @BusEvent handlers when a binder exists.
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    /**
     * Set in onEventBind, which the constructor calls first.
     */
    private EventBinder mEventBinder;
}
