/*
 * Keeps the current channel's mic queue as an ordered list, a uid-keyed cache of entry objects and
 * a top entry, and posts MicTopList events whenever they change. Queue updates from the bus go
 * into a PublishSubject, are batched for 200 ms, and only the last list of each batch is rebuilt
 * on the main thread, reusing cached entries so their names and noble data carry over. Reading the
 * list through getMicQueueListInfo starts a noble-info query for entries that lack it, with at
 * most one query in flight. User-info events patch names into both the cache and the list, and
 * leaving, exiting or changing channel mode calls clear, which drops all of this state.
 */
package com.duowan.mobile.basemedia.alvorio;

import channelevent.ChangeCurrentChannelUserInfoEvent;
import app.channel.event.ChannelInfoChangeEvent;
import micqueue.MicQueueUpdateInfo;
import app.live.event.ModelHolder;
import app.extinfo.ChannelDetail;
import app.extinfo.ChannelUserList;
import channel.LeaveChannelEvent;
import app.holder.ItemHolder;
import micprotocol.MicQueueInfo;
import app.alvorio.AlvoRioProtocol;
import app.channel.model.MicTopList;
import profile.ProfileCore;

import ServiceLocator2.ServiceLocator;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.alvorio.ISyriRelCore;
import com.duowan.mobile.basemedia.api.alvorio.IMediaMicFreeCore;
import com.duowan.mobile.basemedia.channel.audience.AudienceProtocol;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventBus;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.garvato.core.subscribe.SubscribeCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@DartsRegister(dependent = ISyriRelCore.class)
public class SyriRelCoreImpl extends AbstractBaseCore implements ISyriRelCore{
    private static final String LOG_TAG = "SyriRelCoreImpl";
    /**
     * Replaced by element 0 of mMicQueueList on each non-empty rebuild, so it then aliases that
     * list entry. It is reset to an empty AlvoRioItem when the queue empties or clear runs.
     */
    private MicQueueInfo mTopAlvoRio;
    /**
     * The same list object is returned by getMicQueueListInfo and wrapped in every MicTopList, so
     * callers see it being cleared and refilled in place.
     */
    private List<MicQueueInfo> mMicQueueList;
    /**
     * Holds the same objects that rebuildMicQueue puts into mMicQueueList, so a field set through
     * one is seen through the other. Entries stay here after their uid leaves the queue, until
     * clear runs.
     */
    private HashMap<Long, MicQueueInfo> mAlvoRioMap;//存储麦序内临时的用户具体信息

    /**
     * updateNobleInfo skips only items of this type whose flag is set, so plain MicQueueInfo
     * entries are queried on every call.
     */
    private static class AlvoRioItem extends MicQueueInfo {
        boolean nobleInfoApplied = false;
    }

    private EventBinder mEventBinder;
    /**
     * Both ids are copied from the current channel at each rebuild and sent as topCid/subCid in
     * the noble query; clear sets them to zero.
     */
    private long mTopSid;
    private long mSubSid;

    private PublishSubject<List<Long>> micListSubject;

    /**
     * Non-null while a noble query is in flight, which makes updateNobleInfo return early. It is
     * set back to null on success, on error and in clear.
     */
    private Disposable updateDisposable = null;

    /**
     * resetTopAlvoRio runs before any getter can be called, so mTopAlvoRio is never null
     * afterwards.
     */
    @SuppressLint("UseSparseArrays")
    public SyriRelCoreImpl() {
        onEventBind();
        AlvoRioProtocol.register();
        resetTopAlvoRio();
        subscribeMicListUpdates();
        // The list and the map are created once here and never reassigned; later code clears them
        // in place.
        mMicQueueList = new ArrayList<>();
        mAlvoRioMap = new HashMap<>();
    }

    /**
     * 更新队列信息
     * @param topAlvoRio  更新的MicQueueInfo对象
     */
    private void changeAlvoRio(MicQueueInfo topAlvoRio) {
        // A null update is ignored.
        if (topAlvoRio == null) {
            return;
        }
        //（1）先把hashMapLinkedList的数据拿出来，用新的数据更新HashMap的数据
        MicQueueInfo cacheTopInfo = mAlvoRioMap.get(topAlvoRio.uid);
        // The cached entry changes only when both names are non-null, and an empty new name never
        // replaces a non-empty one. For example, cached "A" with new "" keeps "A" but still sets
        // nameResolved.
        if (cacheTopInfo != null && cacheTopInfo.name != null && topAlvoRio.name != null) {
            if (!cacheTopInfo.name.equals(topAlvoRio.name)) {
                if (!TextUtils.isEmpty(topAlvoRio.name)) {
                    cacheTopInfo.name = topAlvoRio.name;
                }
            }
            cacheTopInfo.nameResolved = true;
            mAlvoRioMap.put(cacheTopInfo.uid, cacheTopInfo);
            if (Logger.isDebugEnabled()) {
                Logger.debug(LOG_TAG, "changeMicQueueListInfo: hashMapLinkedLis cacheTopInfo.uid = " + cacheTopInfo.uid + " cacheTopInfo.name = " + cacheTopInfo.name);
            }
        }
        if (mMicQueueList != null && mMicQueueList.size() > 0) {
            //（2）再用新的数据更新mMicQueueList中的用户信息
            if (mMicQueueList.contains(topAlvoRio) && topAlvoRio.name != null) {
                mMicQueueList.get(mMicQueueList.indexOf(topAlvoRio)).nameResolved = true;
                if (!TextUtils.isEmpty(topAlvoRio.name)) {
                    mMicQueueList.get(mMicQueueList.indexOf(topAlvoRio)).name = topAlvoRio.name;
                    EventBus.getDefault().post(new MicTopList(mMicQueueList));
                }
            }
        } else {
            Logger.info(LOG_TAG, "mMicQueueListInfo is null or size is 0");
        }
    }

    /**
     * This is the batch form of changeAlvoRio. Here step (1) copies the new name even when it is
     * empty, and at most one MicTopList is posted after the loop.
     */
    private void changeAlvoRioList(List<MicQueueInfo> topAlvoRioList) {
        boolean need = false;
        if (topAlvoRioList != null && topAlvoRioList.size() > 0) {
            for (MicQueueInfo micTopInfo : topAlvoRioList) {
                if (micTopInfo == null) {
                    continue;
                }
                //（1）先把hashMapLinkedList的数据拿出来，用新的数据更新HashMap的数据
                MicQueueInfo cacheTopInfo = mAlvoRioMap.get(micTopInfo.uid);
                if (cacheTopInfo != null && cacheTopInfo.name != null && micTopInfo.name != null) {
                    if (!cacheTopInfo.name.equals(micTopInfo.name)) {
                        cacheTopInfo.name = micTopInfo.name;
                    }
                    cacheTopInfo.nameResolved = true;
                    mAlvoRioMap.put(cacheTopInfo.uid, cacheTopInfo);
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(LOG_TAG, "changeMicQueueListInfo: hashMapLinkedList cacheTopInfo.uid = " + cacheTopInfo.uid + " cacheTopInfo.name = " + cacheTopInfo.name);
                    }
                }
                if (mMicQueueList != null && mMicQueueList.size() > 0) {
                    //（2）再用新的数据更新mMicQueueList中的用户信息
                    if (mMicQueueList.contains(micTopInfo) && micTopInfo.name != null) {
                        mMicQueueList.get(mMicQueueList.indexOf(micTopInfo)).nameResolved = true;
                        if (!TextUtils.isEmpty(micTopInfo.name)) {
                            mMicQueueList.get(mMicQueueList.indexOf(micTopInfo)).name = micTopInfo.name;
                            // This records that at least one list entry received a non-empty name,
                            // so a single event covers the whole batch.
                            need = true;
                        }
                    }
                }
            }

            if (need) {
                EventBus.getDefault().post(new MicTopList(mMicQueueList));
            }
        } else {
            Logger.info(LOG_TAG, " mMicQueueListInfo is null or size is 0");
        }
    }

    private void resetTopAlvoRio() {
        mTopAlvoRio = new AlvoRioItem();
        mTopAlvoRio.name = "";
    }

    // 请求麦首的资料、粉丝数和订阅状态
    private Runnable topProfileTask = new Runnable() {
        @Override
        public void run() {
            if (mTopAlvoRio != null && mTopAlvoRio.uid > 0) {
                // Each service is checked on its own, and a missing one only skips its own
                // queries.
                ProfileCore profileCore = ServiceLocator.getService(ProfileCore.class);
                if (profileCore != null) {
                    profileCore.requestProfile(mTopAlvoRio.uid);
                    profileCore.queryFansNum(mTopAlvoRio.uid);
                }

                SubscribeCore subscribeCore = ServiceLocator.getService(SubscribeCore.class);
                if (subscribeCore != null) {
                    subscribeCore.querySubscribe(mTopAlvoRio.uid);
                }
            }
        }
    };

    /**
     * buffer emits the lists collected when 200 ms pass or when 6 lists arrive, whichever comes
     * first. A timed window with no updates yields an empty batch, which the size check drops.
     */
    private void subscribeMicListUpdates() {
        micListSubject = PublishSubject.create();
        // 200ms内合并麦序更新，只处理最后一次
        micListSubject.buffer(200L, TimeUnit.MILLISECONDS, 6)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<Long>>>() {
                    @Override
                    public void accept(List<List<Long>> lists) {
                        int size = lists.size();
                        if (size > 0) {
                            try {
                                // Each list is treated as a full queue snapshot, so only the
                                // newest one in the batch needs to be applied.
                                rebuildMicQueue(lists.get(size - 1));
                            } catch (Exception e) {
                                // Catching here keeps the exception out of the subscriber, so the
                                // stream is not ended and later updates still arrive.
                                Logger.error(LOG_TAG, "rebuildMicQueue error", e);
                            }
                        }
                    }
                }, Functions.emptyConsumer());
    }

    private void rebuildMicQueue(List<Long> micQueue) {
        // The list is rebuilt from scratch. Entries for uids still in the queue come back from
        // mAlvoRioMap, so their state carries over.
        mMicQueueList.clear();
        IMediaMicFreeCore mediaMicFreeCore = ServiceLocator.getService(IMediaMicFreeCore.class);
        // A speak state of 1 or 2 counts as speaking, the same rule used in
        // updateSyriRelDetailedInfoSpeakState.
        LongSparseArray<Integer> speakListSpeaker = mediaMicFreeCore.getChannelSpeakListSpeaker();
        // Reuses the entry cached in mAlvoRioMap when one exists, so names and noble data survive
        // rebuilds. Only unseen uids get a fresh AlvoRioItem.
        for (Long uid : micQueue) {
            MicQueueInfo tempInfo = getMapSyriRelDetailedInfoToAudienceInfo(uid);
            if (tempInfo == null) {
                tempInfo = new AlvoRioItem();
                tempInfo.uid = uid;
                // A new entry takes its name from the channel user cache when one is present.
                // Otherwise the name is empty and nameResolved is left as it was.
                ChannelUserInfo userInfo = ChannelApi.Factory.get().getCurrentCacheChannelUserInfo(uid);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.name)) {
                    tempInfo.name = userInfo.name;
                    tempInfo.nameResolved = true;
                } else {
                    tempInfo.name = "";
                }
                // The entry is cached before it is listed, so later name, speak and noble updates
                // reach both through the same object.
                mAlvoRioMap.put(uid, tempInfo);
            }
            tempInfo.isSpeaking = speakListSpeaker.get(uid, 0) == 1 || speakListSpeaker.get(uid, 0) == 2;
            mMicQueueList.add(tempInfo);
        }
        ChannelInfo info = ChannelApi.Factory.get().getCurrentChannelInfo();
        mTopSid = info.topSid;
        mSubSid = info.subSid;
        if (mMicQueueList.size() > 0) {
            // A profile query is scheduled only when the top uid changes. Keeping the same top
            // does not query again.
            long oldTopUid = mTopAlvoRio != null ? mTopAlvoRio.uid : 0;
            mTopAlvoRio = mMicQueueList.get(0);
            if (oldTopUid != mTopAlvoRio.uid) {
                // nextInt(2) gives 0 or 1, so the delay is 2 or 3 seconds (2000 or 3000 ms).
                // Cancelling first leaves at most one pending task.
                int delay = new Random().nextInt(2) + 2;
                YYTaskExecutor.cancelTask(topProfileTask);
                YYTaskExecutor.executeDelayed(topProfileTask, delay * 1000);
            }
            EventBus.getDefault().post(new MicTopList(mMicQueueList));
        } else {
            // An empty queue resets the top to a blank item and still posts the empty list, so
            // listeners clear their view.
            resetTopAlvoRio();
            EventBus.getDefault().post(new MicTopList(mMicQueueList));
        }
    }

    private synchronized void updateNobleInfo() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "updateNobleInfo");
        }
        if (updateDisposable != null) {
            Logger.info(LOG_TAG, "Update noble info pending, ignored");
            return;
        }
        List<MicQueueInfo> needUpdateInfos = new ArrayList<>();
        AlvoRioProtocol.QueryAlvoRioReq request = null;
        StringBuilder reqSb = null;
        Iterator<MicQueueInfo> iterator = mMicQueueList.iterator();
        while (iterator.hasNext()) {
            MicQueueInfo info = iterator.next();
            // Entries that already have noble data are left out of the request.
            if (info instanceof AlvoRioItem && ((AlvoRioItem) info).nobleInfoApplied) {
                continue;
            }
            // The request and the uid string are built only once an entry needs data, so a list
            // that is fully filled sends nothing.
            if (request == null) {
                request = new AlvoRioProtocol.QueryAlvoRioReq();
                request.topCid = Uint32.toUInt(mTopSid);
                request.subCid = Uint32.toUInt(mSubSid);
                request.size = Uint32.toUInt(Integer.MAX_VALUE);
                reqSb = new StringBuilder();
            }
            needUpdateInfos.add(info);
            reqSb.append(String.valueOf(info.uid)).append(',');
        }
        if (request == null || reqSb == null || reqSb.length() <= 0) {
            return;
        }
        Logger.info(LOG_TAG, "updateAlvoRio needUpdateInfos = " + needUpdateInfos.size());
        // This removes the trailing comma: uids 11 and 22 give "11,22," and then "11,22".
        reqSb.deleteCharAt(reqSb.length() - 1);
        request.extendInfo.put("maixu_uids", reqSb.toString());
        updateDisposable = sendEntRequest(AlvoRioProtocol.QueryAlvoRioRsp.class, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlvoRioProtocol.QueryAlvoRioRsp>() {
                    @Override
                    public void accept(AlvoRioProtocol.QueryAlvoRioRsp response) {
                        Logger.info(LOG_TAG, "updateNobleInfo success");
                        if (response != null && response.nobleInfoMap != null) {
                            // Entries are matched by their decimal uid string. An entry with no
                            // match is left unflagged and is asked for again on the next
                            // getMicQueueListInfo.
                            for (MicQueueInfo info : needUpdateInfos) {
                                String uid = String.valueOf(info.uid);
                                AlvoRioProtocol.NobleInfoStruct userInfo = response.nobleInfoMap.get(uid);
                                applyNobleInfo(info, userInfo);
                                if (Logger.isDebugEnabled()) {
                                    Logger.debug(LOG_TAG, "updateNobleInfo success MicTopInfo = " + info);
                                }

                                // After applyNobleInfo may have replaced the name with the nick
                                // name, a non-empty name from the channel user cache takes
                                // precedence. Otherwise the user's info is requested from the
                                // channel API.
                                ChannelUserInfo userInfoCache = ChannelApi.Factory.get().getCurrentCacheChannelUserInfo(info.uid);
                                if (userInfoCache != null && !TextUtils.isEmpty(userInfoCache.name)) {
                                    info.name = userInfoCache.name;
                                    info.nameResolved = true;
                                    if (Logger.isDebugEnabled()) {
                                        Logger.debug(LOG_TAG, "updateNobleInfo success ChannelUserInfo = " + userInfoCache);
                                    }
                                } else {
                                    Logger.info(LOG_TAG, "requestChannelUserInfos updateAlvoRio");
                                    ChannelApi.Factory.get().requestChannelUserInfos(new long[]{info.uid});
                                }
                            }
                        }
                        // The event is posted even when the response carried no map, and the guard
                        // is cleared so the next call can query again.
                        EventBus.getDefault().post(new MicTopList(mMicQueueList));
                        disposeQuietly(updateDisposable);
                        updateDisposable = null;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure no entry is flagged, so all of them are requested again on
                        // the next call.
                        Logger.error(LOG_TAG, "updateNobleInfo error", throwable);
                        disposeQuietly(updateDisposable);
                        updateDisposable = null;
                    }
                });
    }

    /**
     * This overwrites the entry's fields from the response's string map and marks AlvoRioItem
     * entries as filled. A null entry, a null struct or a null map leaves everything unchanged.
     */
    private void applyNobleInfo(MicQueueInfo alvoRio, AlvoRioProtocol.NobleInfoStruct nobleUserInfo) {
        if (alvoRio == null) {
            return;
        }

        if (nobleUserInfo == null) {
            return;
        }

        if (nobleUserInfo.nobleInfoMap == null) {
            return;
        }
        alvoRio.name = nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.NICK_NAME_KEY);
        int level = parseIntOrZero(nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.LEVEL_KEY));
        // When the level value is missing, unparsable or not above 0, the MOB_KEY value is used.
        // For example, level "0" with mob "5" gives 5.
        alvoRio.level = level > 0 ? level : parseIntOrZero(nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.MOB_KEY));
        alvoRio.role = parseIntOrZero(nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.ROLE_KEY));
        alvoRio.mic = parseIntOrZero(nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.MIC_KEY));
        alvoRio.icon = nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.ICON_KEY);
        alvoRio.guard = parseIntOrZero(nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.GUARD_KEY));
        alvoRio.extra = parseIntOrZero(nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.EXTRA_KEY));
        alvoRio.channel = nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.CHANNEL_KEY);
        alvoRio.total = nobleUserInfo.nobleInfoMap.get(AudienceProtocol.UserInfoKeys.TOTAL_KEY);
        if (alvoRio instanceof AlvoRioItem) {
            ((AlvoRioItem) alvoRio).nobleInfoApplied = true;
        }
    }

    /**
     * A null, empty or unparsable string gives 0. For example, "12a" or an out-of-range
     * "3000000000" each log a warning and return 0.
     */
    private int parseIntOrZero(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Logger.warn(LOG_TAG, "parseInt error! str = " + str + ", error = " + e.toString());
        }
        return value;
    }

    @BusEvent
    public void onClearCacheEvent(LeaveChannelEvent event) {
        clear();
    }

    @BusEvent
    public void onUserInfoEvent(ChangeCurrentChannelUserInfoEvent event) {
        ChannelUserInfo userInfo = event.getUserInfo();
        // A single user update applies only when the queue is non-empty and the user has a
        // positive id and a non-empty name.
        if (mMicQueueList != null && mMicQueueList.size() > 0) {
            if (userInfo != null && userInfo.userId > 0 && !TextUtils.isEmpty(userInfo.name)) {
                MicQueueInfo micTopInfo = new AlvoRioItem();
                micTopInfo.name = userInfo.name;
                micTopInfo.uid = userInfo.userId;
                changeAlvoRio(micTopInfo);
            }
        }
    }

    @BusEvent
    public void onChannelExitEvent(ChannelDetail event) {
        clear();
    }

    @BusEvent
    public void onChannelStateEvent(ModelHolder event) {
        if (event.getModel().isChannelExited()) {
            clear();
        }
    }

    @BusEvent
    public void onUserInfoListEvent(ChannelUserList event) {
        List<ChannelUserInfo> userInfoList = event.getUsers();
        // There is nothing to patch when the event has no users or the queue is empty.
        if (StringUtils2.isEmpty(userInfoList) ||
                mMicQueueList == null ||
                mMicQueueList.size() <= 0) {
            return;
        }
        List<MicQueueInfo> changeList = new ArrayList<>();
        for (ChannelUserInfo userInfo : userInfoList) {
            // Users with empty names are skipped, so changeAlvoRioList only receives non-empty
            // names here.
            if (!TextUtils.isEmpty(userInfo.name)) {
                MicQueueInfo micTopInfo = new AlvoRioItem();
                micTopInfo.name = userInfo.name;
                micTopInfo.uid = userInfo.userId;
                changeList.add(micTopInfo);
            }
        }
        changeAlvoRioList(changeList);
    }

    /**
     * A null or already disposed handle is skipped.
     */
    public void disposeQuietly(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    @BusEvent
    public void onChannelInfoEvent(ChannelInfoChangeEvent event) {
        // The state is cleared only when the mode differs between two channels whose types are
        // both non-NULL_TYPE, and the new mode is non-null.
        if (event.getNewInfo().channelMode != null) {
            if (event.getNewInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE &&
                    event.getOldInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE) {
                if (event.getNewInfo().channelMode != event.getOldInfo().channelMode) {
                    clear();
                }
            }
        }
    }

    @BusEvent
    public void onMicQueueUpdateEvent(ItemHolder event) {
        MicQueueUpdateInfo info = event.getItem();
        List<Long> micList = info.getMicList();
        // The old uid, new uid and top-change flag are only logged. The rebuild uses just the
        // list.
        long oldTopUid = info.getOldTopUid();
        long newTopUid = info.getNewTopUid();
        boolean changeTop = info.isChangeTop();
        Logger.logFormat("SyriRelCoreImpl", "updateCurrentSyriRelQueue: micList = %s, oldTopUid = %d, newTopUid = %d, changeTop = %b", micList, oldTopUid,
                newTopUid, changeTop);
        micListSubject.onNext(micList);
    }


    @Override
    public void clear() {
        Logger.info(LOG_TAG, "clear");
        // Cancelling the task stops a pending profile query for the old top. Disposing the
        // in-flight noble request keeps its callback from writing into entries that have just been
        // dropped.
        YYTaskExecutor.cancelTask(topProfileTask);
        resetTopAlvoRio();
        mMicQueueList.clear();
        // With the cache emptied, the next rebuild makes fresh entries with no names or noble
        // data.
        mAlvoRioMap.clear();
        mTopSid = 0L;
        mSubSid = 0L;
        disposeQuietly(updateDisposable);
        updateDisposable = null;
    }

    @Override
    public MicQueueInfo getMapSyriRelDetailedInfoToAudienceInfo(Long uid) {
        // Returns the cached entry for the uid, or null when the uid is null or not cached.
        if (uid != null && mAlvoRioMap != null && mAlvoRioMap.size() > 0) {
            if (mAlvoRioMap.containsKey(uid)) {
                return mAlvoRioMap.get(uid);
            }

        }
        return null;
    }

    @Override
    public List<MicQueueInfo> getMicQueueListInfo() {
        if (mMicQueueList != null) {
            // Every read may start a noble query, and the guard in updateNobleInfo keeps
            // concurrent reads to a single request. The live list is returned, not a copy.
            updateNobleInfo();
            return mMicQueueList;
        }
        return new ArrayList<>();
    }

    @Override
    public MicQueueInfo getTopAlvoRio() {
        MicQueueInfo micQueueInfo;
        // The channel API's current queue decides the uid of the result. If its first uid is not
        // the cached top, a new item is made with that uid and with the name from the list entry
        // equal to it, if there is one. For example, cached [5,7] with channel queue [7] gives uid
        // 7 named like entry 7. An empty channel queue always gives a blank item.
        if (mMicQueueList != null && mMicQueueList.size() > 0) {
            micQueueInfo = mMicQueueList.get(0);
        } else {
            micQueueInfo = mTopAlvoRio;
        }
        List<Long> micQueue = ChannelApi.Factory.get().getCurrentMicQueue();
        if (micQueue != null && micQueue.size() > 0) {
            long topUid = micQueue.get(0);
            if (micQueueInfo == null || micQueueInfo.uid != topUid) {
                micQueueInfo = new AlvoRioItem();
                micQueueInfo.uid = topUid;
                if (mMicQueueList != null && mMicQueueList.contains(micQueueInfo)) {
                    micQueueInfo.name = mMicQueueList.get(mMicQueueList.indexOf(micQueueInfo)).name;
                }
            }
        } else {
            micQueueInfo = new AlvoRioItem();
        }
        // A name is always non-null on return. When the uids match, the returned object is the
        // live list entry.
        if (micQueueInfo.name == null) {
            micQueueInfo.name = "";
        }
        return micQueueInfo;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles. The constructor
        // calls this method first.
        if (mEventBinder == null) {
            mEventBinder = new SyriRelInfoEventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    /**
     * A speak state of 1 or 2 marks the user as speaking, and any other value clears it. For
     * example, 2 gives true and 0 gives false. An event is posted only when the uid is in the
     * current list.
     */
    @Override
    public void updateSyriRelDetailedInfoSpeakState(long uid, int speakState) {
        MicQueueInfo tempInfo = new AlvoRioItem();
        tempInfo.uid = uid;
        if (mAlvoRioMap.containsKey(uid)) {
            mAlvoRioMap.get(tempInfo.uid).isSpeaking = speakState == 1 || speakState == 2;
        }
        if (mMicQueueList.size() > 0) {
            if (mMicQueueList.contains(tempInfo)) {
                mMicQueueList.get(mMicQueueList.indexOf(tempInfo)).isSpeaking = speakState == 1 || speakState == 2;
                Logger.info(LOG_TAG, "updateSyriRelDetailedInfoSpeakState uid = " + uid + " speak = " + speakState);
                EventBus.getDefault().post(new MicTopList(mMicQueueList));
            }
        }
    }
}
